/*
 * Runs the a cappella recording screen. start() blocks a second launch, the lifecycle callbacks
 * bind views, pick the background from the saved effect index and wire the click listeners, and
 * the recorder held in recorder is stopped and dropped whenever the screen pauses or is destroyed.
 * While the screen is resumed the keyguard is disabled through a lock created in onResume and
 * re-enabled in onPause, so those two calls must stay paired. Dialog answers come back through
 * onButtonClicked, keyed by a tag string. Once recording is done, startTune hands the sample rate,
 * act number, mode and length to CappellaTuneActivity and finishes this screen.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.ActivityLauncher;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.audio.record.CappellaRecorder;
import com.iflytek.ichang.audio.record.RecorderListener;
import com.iflytek.ichang.service.MusicPlayerControl;
import com.iflytek.ichang.utils.AppUtil;
import com.iflytek.ichang.utils.PreferenceUtil;
import com.iflytek.ichang.views.dialog.AlertDialogHelper;
import com.umeng.analytics.MobclickAgent;

public class CappellaActivity extends BaseFragmentActivity {
    // keeps the screen from being launched again while it is still open
    private static boolean launched = false;

    private ImageView backButton = null;
    private TextView titleLabel = null;
    TextView titleText;
    TextView subtitleText;
    Button recordButton = null;
    ProgressBar progressBar;
    TextView hintText = null;
    Button actionButton = null;
    private Button previewButton = null;
    String title = "";
    String actNo = "";
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private final int timeoutMillis = 5 * 60 * 1000;
    CappellaRecorder recorder;
    long songTotalTime = 0;
    int sampleRate = 0;
    /**
     * Created once by showSettingsDialog and reused on later calls.
     */
    Dialog settingsDialog;
    /**
     * Recording mode read from the MODE extra in onCreate, 1 when absent, and forwarded to the
     * tune screen.
     */
    public int mode = 1;
    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * The dialog is kept in exitDialog so onDestroy can dismiss it if it is still showing when the
     * activity goes away.
     */
    void showExitDialog() {
        this.exitDialog = AlertDialogHelper.showDialog(null, "退出后歌曲不能保存本地\n你是否确认退出？",
                new String[]{"取消", "确定"}, new CappellaExitDialogListener(this), true, true, null);
    }

    /**
     * Clears recorder first, so the onPause and onDestroy that follow finish() do not call
     * stopRecording on it. The bundle carries the values the tune screen reads back in its
     * getLayoutId, and finishing here also resets launched through onDestroy.
     */
    void startTune() {
        this.recorder = null;
        Bundle bundle = new Bundle();
        bundle.putInt("SAMPLE_RATE", this.sampleRate);
        bundle.putString("ACT_NO", this.actNo);
        bundle.putInt("MODE", this.mode);
        bundle.putLong("SONG_TOTAL_TIME", this.songTotalTime);
        ActivityLauncher.getInstance();
        ActivityLauncher.start(this, CappellaTuneActivity.class, true, bundle, null);
        this.finish();
    }

    void showSettingsDialog() {
        // Built lazily and cached, so repeated calls reuse one dialog, and the isShowing check
        // below keeps it from being shown twice.
        if (this.settingsDialog == null) {
            this.settingsDialog = AlertDialogHelper.showDialog(AppUtil.getString(R.string.record_setting_title),
                    AppUtil.getString(R.string.record_setting_message), new String[]{"取消", "设置"},
                    new CappellaSettingsDialogListener(this), false, true, null);
        }
        if (!this.settingsDialog.isShowing()) {
            this.settingsDialog.show();
        }
    }

    RecorderListener createRecorderListener() {
        return new CappellaRecorderListener(this);
    }

    /**
     * Does nothing while launched is true. The flag is cleared only in onDestroy, so a call made
     * while this screen exists is dropped. SINGLE_TOP also reuses an instance that is already at
     * the top of the task.
     */
    public static void start(Context context, int mode) {
        if (!launched) {
            launched = true;
            Intent intent = new Intent(context, CappellaActivity.class);
            intent.putExtra("MODE", mode);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_cappella;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.mode = this.getIntent().getIntExtra("MODE", 1);
        this.keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        Bundle extras = this.getIntent().getExtras();
        // If extras exist but have no ACT_NO key, getString yields null rather than the empty
        // string.
        this.actNo = extras == null ? "" : extras.getString("ACT_NO");
        MusicPlayerControl.stopPlaying(appContext);
    }

    @Override
    protected final void bindViews() {
        this.progressBar = (ProgressBar) findViewById(R.id.record_progress);
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.titleLabel = (TextView) findViewById(R.id.tv_title);
        this.recordButton = (Button) findViewById(R.id.btn_save_record);
        this.titleText = (TextView) findViewById(R.id.tv_sing_title);
        this.subtitleText = (TextView) findViewById(R.id.tv_hint1);
        this.actionButton = (Button) findViewById(R.id.btn_action);
        this.hintText = (TextView) findViewById(R.id.tv_hint2);
        this.previewButton = (Button) findViewById(R.id.btn_preview);
        // The preview button ignores clicks until something makes it clickable again.
        this.previewButton.setClickable(false);
        this.backgroundView = findViewById(R.id.rl_top);
    }

    @Override
    protected final void initViews() {
        this.titleLabel.setText("清唱一首");
        AppUtil.addActivity(this);
        // Index stored by the tune screen's effect buttons: 0 and 1 pick their own backgrounds,
        // and any other value, such as 2, falls to the default recording background.
        int selection = PreferenceUtil.getInstance().getInt("last_effect_index", 0);
        switch (selection) {
            case 0: {
                this.backgroundView.setBackgroundResource(R.drawable.effect_bg_recording_none);
                break;
            }
            case 1: {
                this.backgroundView.setBackgroundResource(R.drawable.effect_bg_recording_bigroom);
                break;
            }
            default: {
                this.backgroundView.setBackgroundResource(R.drawable.effect_bg_recording);
            }
        }
    }

    @Override
    protected final void setListeners() {
        this.previewButton.setOnClickListener(new CappellaPreviewClickListener(this));
        this.recordButton.setOnClickListener(new CappellaRecordClickListener(this));
        this.actionButton.setOnClickListener(new CappellaActionClickListener(this));
        this.backButton.setOnClickListener(new CappellaBackClickListener(this));
    }

    boolean started = false;
    /**
     * Volatile, so a write made here on the main thread is visible to code that reads the flag
     * from another thread.
     */
    volatile boolean paused = false;
    Dialog exitDialog;
    private View backgroundView;
    Handler handler = new CappellaActivityHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
        this.actionButton.setText("开始");
        this.hintText.setText("现在一切美好的事物，无一不是创新的结果。");
        // A new lock is requested on every resume and disabled at once. onPause re-enables this
        // same instance, so onResume must run before onPause touches it.
        this.keyguardLock = this.keyguardManager.newKeyguardLock("recordKeyguardLock");
        this.keyguardLock.disableKeyguard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
        // Pausing abandons the take: the recorder is stopped and dropped and the progress bar
        // returns to 0, so recording starts over on return.
        if (this.recorder != null) {
            this.recorder.stopRecording();
            this.recorder = null;
            this.progressBar.setProgress(0);
        }
        this.actionButton.setText("开始");
        this.hintText.setText("现在一切美好的事物，无一不是创新的结果。");
        this.keyguardLock.reenableKeyguard();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static flag lets start() launch the screen again.
        launched = false;
        dismissProgress();

        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            this.exitDialog.dismiss();
        }
        if (this.recorder != null) {
            this.recorder.stopRecording();
        }
        this.recorder = null;
        AppUtil.removeActivity(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A button label of 完成 marks a recording in progress, so leaving asks for confirmation
            // tagged back_tip; otherwise the screen just closes. The back key is consumed in both
            // cases.
            if ("完成".equals(this.actionButton.getText().toString())) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "L002");
                showConfirmDialog(null, "当前录制还未结束，是否确认退出？", new String[]{"取消", "确定"}, false, "back_tip");
            } else {
                this.finish();
            }
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object extras) {
        // which 1 is the second button, 确定; any other answer changes nothing. A confirmed
        // finish_tip dialog expects recorder to be non-null.
        if ("back_tip".equals(extras) && 1 == which) {
            this.finish();
        }
        if ("finish_tip".equals(extras) && 1 == which) {
            this.recorder.finishRecording();
        }
    }
}
