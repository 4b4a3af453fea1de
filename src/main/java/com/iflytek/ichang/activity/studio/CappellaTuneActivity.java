/*
 * Lets the user replay the just-recorded take through an effect player, switch between effects and
 * a gain level, and then name the work and save or publish it. initViews opens the recorded wav as
 * effectSource and takes a snapshot of its level, and setListeners ends with a simulated play
 * click so playback starts at once. Confirming a name does one of two things. If the level changed
 * or music.mp3 is missing or empty, it starts composing through ComposeRunnable; otherwise it goes
 * straight to saveWork, which stores a Works record and runs SaveWorksTask. openNextPage marks the
 * work saved and leaves for publishing, the local list or a template, and temporary recording
 * files are deleted on destroy unless keepTempFiles is set.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.akg.chang.AppConstants;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.audio.effect.model.EffectParams;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.audio.record.AudioComposeListener;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.HttpHelper;
import com.iflytek.ichang.player.effect.EffectAudioSource;
import com.iflytek.ichang.player.effect.EffectPlayer;
import com.iflytek.ichang.player.effect.PlayState;
import com.iflytek.ichang.utils.DeviceIdUtil;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.PreferenceUtil;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.dialog.AlertDialogHelper;
import com.iflytek.ichang.views.dialog.WaitingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class CappellaTuneActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String actNo = "";
    /**
     * Mode from the MODE extra, default 1. saveWork and openNextPage branch on it through
     * SelectSongActivity.hasMode.
     */
    int recordMode = 1;
    /**
     * True when the publish button started the save and false for the save button; openNextPage
     * uses it to choose the next screen.
     */
    private boolean publish = false;
    /**
     * Set false while a recomposition is pending, and true when saving can go ahead directly.
     */
    boolean ready = true;
    /**
     * Both the save and the publish click reset this to 0; only a non-zero value sends
     * openNextPage to TemplateActivity.
     */
    private int templateIndex = 0;
    boolean keepTempFiles = false;
    /**
     * Becomes true in openNextPage. After that, save and publish skip the name dialog, and
     * saveWork skips adding the work again.
     */
    private boolean saved = false;

    /**
     * Per-work folder under WORKS_DIR, fixed once in initViews.
     */
    private String localPath = null;
    private String resNo = null;
    private long songTotalTime;
    private int sampleRate = 0;
    /**
     * Parameter object taken from effectSource; its level is compared with originalLevel when a
     * name is confirmed.
     */
    private EffectParams recordInfo = null;

    private View backgroundView;
    private ImageView backButton;
    TextView titleView;
    TextView subtitleView;
    SeekBarEx seekBar;
    private ImageView playButton;

    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    private TextView[] tabTitles;
    private View tabContentOne;
    private View tabContentTwo;
    private View tabContentThree;
    private View[] tabContents;
    private SeekBar gainSeekBar;
    private SeekBar progressSeekBar;
    private TextView timeView;
    TextView effectOneText;
    TextView effectTwoText;
    private TextView effectOffText;
    private TextView[] effectTexts;
    private TextView reRecordView;
    private TextView publishView;
    private TextView saveView;

    WaitingDialog progressDialog = null;

    AudioComposeListener createComposeListener() {
        return new TuneComposeListener(this);
    }

    /**
     * Removes the whole RECORD_DIR, the same step onDestroy takes when keepTempFiles is false.
     */
    static void clearTempFiles() {
        FileUtils.deleteDirectory(AppConstants.RECORD_DIR);
    }

    /**
     * player is null before the first play and after saveWork or a recomposition releases it,
     * hence the null checks here and in resumePlayer.
     */
    void pausePlayer() {
        if (this.player != null) {
            this.player.pause();
        }
    }

    void resumePlayer() {
        if (this.player != null) {
            this.player.resume();
        }
    }

    /**
     * Replays the matching effect click, so the preference, analytics event, effect and background
     * are all set together. Index 0, or any value other than 1 and 2, changes nothing.
     */
    void applySavedEffect() {
        switch (PreferenceUtil.getInstance().getInt("last_effect_index", 0)) {
            case 1:
                this.onClick(this.effectOneText);
                break;
            case 2:
                this.onClick(this.effectTwoText);
                break;
            default:
                break;
        }
    }

    @Override
    protected final int getLayoutId() {
        // Intent extras are read here rather than in onCreate, so these fields are filled whenever
        // the layout id is requested. resNo is forced to the empty string, so the folder name
        // built in initViews starts with an underscore.
        this.recordMode = this.getIntent().getIntExtra("MODE", 1);
        this.sampleRate = this.getIntent().getIntExtra("SAMPLE_RATE", 0);
        this.resNo = "";
        this.actNo = this.getIntent().getStringExtra("ACT_NO");
        this.songTotalTime = this.getIntent().getLongExtra("SONG_TOTAL_TIME", 0);
        return R.layout.activity_cappella_tune;
    }

    @Override
    protected final void bindViews() {
        this.backgroundView = this.findViewById(R.id.rl_top);
        this.backButton = (ImageView) this.findView(R.id.btn_tune_back);

        this.titleView = (TextView) this.findView(R.id.tv_tune_title);
        this.subtitleView = (TextView) this.findView(R.id.tv_hint);
        this.seekBar = (SeekBarEx) this.findView(R.id.seek_bar);
        this.playButton = (ImageView) this.findView(R.id.btn_play);

        this.tabOne = (TextView) this.findView(R.id.tv_tab_one);
        this.tabTwo = (TextView) this.findView(R.id.tv_tab_two);
        this.tabThree = (TextView) this.findView(R.id.tv_tab_three);
        // The third tab is hidden and gets no click listener, but it stays in tabTitles and
        // tabContents, so selectTab still hides its content.
        this.tabThree.setVisibility(View.GONE);
        this.tabTitles = new TextView[3];
        this.tabTitles[0] = this.tabOne;
        this.tabTitles[1] = this.tabTwo;
        this.tabTitles[2] = this.tabThree;

        this.tabContentOne = this.findViewById(R.id.ll_tab_one);
        this.tabContentTwo = this.findViewById(R.id.ll_tab_two);
        this.tabContentThree = this.findViewById(R.id.ll_tab_three);
        this.tabContents = new View[3];
        this.tabContents[0] = this.tabContentOne;
        this.tabContents[1] = this.tabContentTwo;
        this.tabContents[2] = this.tabContentThree;

        this.gainSeekBar = (SeekBar) this.findView(R.id.seek_bar_tone);
        this.progressSeekBar = (SeekBar) this.findView(R.id.seek_bar_play_progress);
        this.timeView = (TextView) this.findView(R.id.tv_time);

        this.effectOffText = (TextView) this.findView(R.id.tv_effect_no);
        this.effectOneText = (TextView) this.findView(R.id.tv_effect_one);
        this.effectTwoText = (TextView) this.findView(R.id.tv_effect_two);
        // Position 0 is the no-effect choice, matching the index 0 that its click stores.
        this.effectTexts = new TextView[3];
        this.effectTexts[0] = this.effectOffText;
        this.effectTexts[1] = this.effectOneText;
        this.effectTexts[2] = this.effectTwoText;
        this.reRecordView = (TextView) this.findView(R.id.tv_re_record);
        this.publishView = (TextView) this.findView(R.id.tv_publish);
        this.saveView = (TextView) this.findView(R.id.tv_save);
    }


    @Override
    protected final void initViews() {
        // The source reads recorder.wav from RECORD_DIR, the folder onDestroy deletes unless
        // keepTempFiles is set.
        this.effectSource = new EffectAudioSource(AppConstants.RECORD_DIR + "recorder.wav", null);
        this.recordInfo = this.effectSource.getParams();
        // Gain ranges from 0 to 20, and the starting position is the source's current level.
        this.gainSeekBar.setMax(20);
        this.gainSeekBar.setProgress(this.recordInfo.level);
        // Snapshot taken before any user change; a different level at naming time forces a new
        // music.mp3 to be composed.
        this.originalLevel = this.recordInfo.level;
        // With resNo empty and a clock value of 12345, for example, this gives WORKS_DIR followed
        // by _12345/.
        this.localPath = AppConstants.WORKS_DIR + this.resNo + "_" + System.currentTimeMillis() + "/";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // Unregistered in onDestroy.
        this.registerReceiver(this.phoneStateReceiver, intentFilter);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // In this switch 1 maps to the big-room background and other values to the plain recording
        // one, as the effect click handlers set them.
        int effectIndex = PreferenceUtil.getInstance().getInt("last_effect_index", 0);
        switch (effectIndex) {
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
        // The playback progress bar only shows the position; the user cannot drag it.
        this.progressSeekBar.setEnabled(false);
        this.progressSeekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_recording));
        this.timeView.setTextColor(Color.parseColor("#373737"));
    }

    @Override
    protected final void setListeners() {
        this.backButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.effectOffText.setOnClickListener(this);
        this.effectOneText.setOnClickListener(this);
        this.effectTwoText.setOnClickListener(this);
        this.tabOne.setOnClickListener(this);
        this.tabTwo.setOnClickListener(this);
        this.reRecordView.setOnClickListener(this);
        this.publishView.setOnClickListener(this);
        this.saveView.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new TuneSeekBarChangeListener(this));
        // Simulated tap on the play button. player is still null here, so the tap creates, wires
        // and starts an EffectPlayer, and playback begins as soon as the screen opens.
        this.onClick(this.playButton);
    }

    @Override
    public void onClick(View sender) {
        if (sender == this.backButton) {
            this.confirmExit();
        } else if (sender == this.reRecordView) {
            AlertDialogHelper.showDialog(null, "当前歌曲还未保存，确定要重新演唱吗？", new String[]{"取消", "确认"}, new ReRecordDialogListener(this), true, true, null);
        } else if (sender == this.publishView) {
            // Both save paths reset templateIndex to 0, so openNextPage goes to publishing or the
            // local list rather than the template screen. An unsaved work goes through the name
            // dialog first, and its answer arrives in onButtonClicked.
            this.publish = true;
            this.templateIndex = 0;
            if (this.saved) {
                this.saveWork();
            } else {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "L008");
                AlertDialogHelper.showInputDialog("输入清唱的歌曲名", "输入歌曲名，最多20个字符", new String[]{"取消", "确定"}, this);
            }
        } else if (sender == this.saveView) {
            this.publish = false;
            this.templateIndex = 0;
            if (this.saved) {
                this.saveWork();
            } else {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "L007");
                AlertDialogHelper.showInputDialog("输入清唱的歌曲名", "输入歌曲名，最多20个字符", new String[]{"取消", "确定"}, this);
            }
        } else if (sender == this.playButton) {
            // Three states: with no player, one is created and started; a paused player resumes;
            // any other state pauses it.
            if (this.player == null) {
                this.player = new EffectPlayer();
                this.player.setSource(this.effectSource);
                this.player.setListener(new TunePlayerListener(this));
                this.player.start();
            } else if (this.player.getState() == PlayState.pause) {
                this.player.resume();
                this.updatePlayIcon(true);
            } else {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ021");
                this.updatePlayIcon(false);
                this.player.pause();
            }
        } else if (sender == this.effectOffText) {
            // Each effect click stores its index, which the recording screen and applySavedEffect
            // read back, and calls setEffect before applyEffect so the new choice is used.
            PreferenceUtil.getInstance().putInt("last_effect_index", 0);
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
            this.effectSource.setEffect(2);
            this.effectSource.applyEffect();
            this.backgroundView.setBackgroundResource(R.drawable.effect_bg_recording_none);
            this.selectEffect(sender);
        } else if (sender == this.effectOneText) {
            PreferenceUtil.getInstance().putInt("last_effect_index", 1);
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
            this.effectSource.setEffect(9);
            this.effectSource.applyEffect();
            this.selectEffect(sender);
            this.backgroundView.setBackgroundResource(R.drawable.effect_bg_recording_bigroom);

        } else if (sender == this.effectTwoText) {
            PreferenceUtil.getInstance().putInt("last_effect_index", 2);
            MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
            this.effectSource.setEffect(0);
            this.effectSource.applyEffect();
            this.selectEffect(sender);
            this.backgroundView.setBackgroundResource(R.drawable.effect_bg_recording);

        } else if (sender == this.tabOne) {
            this.selectTab((TextView) sender);
        } else if (sender == this.tabTwo) {
            this.selectTab((TextView) sender);
        } else if (sender == this.tabThree) {
            this.selectTab((TextView) sender);
        }
    }

    /**
     * Walks all three tabs. The clicked tab shows its content in the highlight colours, and every
     * other tab hides its content and is dimmed.
     */
    private void selectTab(TextView tabTitle) {
        TextView tab;
        for (int i = 0; i < 3; ++i) {
            tab = this.tabTitles[i];
            if (tab == tabTitle) {
                this.tabContents[i].setVisibility(View.VISIBLE);
                tab.setBackgroundColor(Color.parseColor("#1E1E1E"));
                tab.setTextColor(Color.WHITE);
            } else {
                this.tabContents[i].setVisibility(View.GONE);
                tab.setBackgroundColor(Color.parseColor("#141414"));
                tab.setTextColor(Color.parseColor("#383838"));
            }
        }
    }

    /**
     * Each effect label must sit in a ViewGroup whose child at index 1 is its selection marker;
     * only the clicked label's marker stays visible.
     */
    private void selectEffect(View effect) {
        for (TextView text : this.effectTexts) {
            if (effect == text) {
                ((ViewGroup) text.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) text.getParent()).getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.confirmExit();
    }

    private void confirmExit() {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "L0010");
        showConfirmDialog(null, "你的作品还未保存，是否确认退出？", new String[]{"取消", "确定"}, false, "back_tip");
    }

    EffectAudioSource effectSource;
    private int originalLevel;
    int tuneLevel;
    boolean pending;
    Handler handler = new TuneHandler(this);

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object extras) {
        // back_tip comes from confirmExit and sava_mv_tip is left to the base class. Every other
        // tag belongs to the name input dialog, where extras holds the entered text.
        if ("back_tip".equals(extras)) {
            if (1 == which) {
                this.finish();
            }
            super.onButtonClicked(dialog, which, extras);
        } else if ("sava_mv_tip".equals(extras)) {
            super.onButtonClicked(dialog, which, extras);
        } else {
            // Only the confirm button, index 1, goes on. A failed check shows a toast, and only
            // the success paths below dismiss the dialog.
            if (which == 1) {
                this.workName = String.valueOf(extras);
                if (StringUtils.isEmpty(this.workName)) {
                    ToastUtils.show("请输入歌曲名~");
                // non-ASCII characters count as two towards the limit
                } else if (this.workName.replaceAll("[^\\x00-\\xff]", "**").length() > 20) {
                    ToastUtils.show("歌曲名不能多于20个字符哦~");
                } else if (!StringUtils.isValidName(this.workName)) {
                    ToastUtils.show(R.string.letter_or_number_required);
                } else {
                    boolean regenerate = false;
                    File mp3 = new File(AppConstants.RECORD_DIR + "music.mp3");
                    // Recompose when the gain level has moved from its snapshot or music.mp3 is
                    // absent, not a regular file, or empty. The player is released first so
                    // playback stops before composing.
                    if (this.recordInfo.level != this.originalLevel || !mp3.exists() || !mp3.isFile() || mp3.length() <= 0) {
                        regenerate = true;
                        if (player != null) {
                            player.release();
                        }
                        player = null;
                        progressDialog = (WaitingDialog) AlertDialogHelper.showWaitingDialog("请稍等,后期制作也是个体力活！", "正在合成中...", false);
                    }
                    this.ready = !regenerate;
                    if (regenerate) {
                        // Composing runs in ComposeRunnable after a 300 ms delay on the publish
                        // view, with ready false in the meantime. When no recomposition is needed,
                        // the work is saved at once.
                        this.publishView.postDelayed(new ComposeRunnable(this), 300L);
                        dialog.dismiss();
                    } else {
                        this.ready = true;
                        dialog.dismiss();
                        this.saveWork();
                    }
                }
            }
        }
    }

    private String workName;

    final void saveWork() {
        try {
            // Playback is released before saving, and player is left null.
            if (this.player != null) {
                this.player.release();
            }
            this.player = null;
            HttpHelper.submitSongName(null, null, this.workName);
            Works works = new Works();
            works.workId = DeviceIdUtil.generateId(this);
            works.workName = this.workName;
            works.worksSampleRate = sampleRate;
            works.resNo = this.resNo;
            works.localPath = this.localPath;
            works.date = System.currentTimeMillis();
            works.finishType = "complete";
            works.coverType = 64;
            works.programNo = "song";
            works.worksTime = this.songTotalTime;
            works.soundType = 0;
            works.score = "0";
            works.opusType = "voice";
            works.recordMode = recordMode;

            // canContinue stays true unless addWork refuses the work. toNext is set only for a
            // work that is already saved, so on a first save this method itself never calls
            // openNextPage.
            boolean canContinue = true;
            boolean toNext = false;
            // The checks run in order and the first match wins; if none matches, programNo keeps
            // its earlier value, song. Mode-specific act numbers are read from preferences and
            // then removed, so each stored value is used for one save only.
            if (SelectSongActivity.hasMode(recordMode, 1)) {
                works.programNo = "song";
            } else if (SelectSongActivity.hasMode(recordMode, 2)) {
                works.programNo = "kroom";
                String kroomId = PreferenceUtil.getInstance(this).getString("recodeKRoomId");
                PreferenceUtil.getInstance(this).remove("recodeKRoomId");
                works.actNo = kroomId;
            } else if (SelectSongActivity.hasMode(recordMode, 8)) {
                works.programNo = "activity";
                String activityActNo = PreferenceUtil.getInstance(this).getString("recodeActno");
                PreferenceUtil.getInstance(this).remove("recodeActno");
                works.actNo = activityActNo;
            } else if (SelectSongActivity.hasMode(recordMode, 16)) {
                works.programNo = "league";
                String leagueActNo = PreferenceUtil.getInstance(this).getString("recodeActno");
                PreferenceUtil.getInstance(this).remove("recodeActno");
                works.actNo = leagueActNo;
            }

            if (!saved) {
                // When addWork returns false, no progress is shown and nothing further happens
                // here.
                canContinue = WorksManager.getInstance().addWork(works, true);
                if (canContinue) {
                    this.showProgress("保存中...", false, null);
                    new SaveWorksTask(this).execute(works);
                }
            } else {
                toNext = true;
            }
            if (canContinue && toNext) {
                this.openNextPage(works);
            }
        } catch (Exception e) {
            // Any exception is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the saving progress, then routes by mode. For mode 1 with templateIndex 0, publish
     * chooses between publishing and the local record list, and any other index opens
     * TemplateActivity. A mode matching 26 gets only the publish-or-local choice. The screen
     * finishes in every case, including when neither mode check matches.
     */
    void openNextPage(Works works) {
        this.dismissProgress();
        this.saved = true;
        if (SelectSongActivity.hasMode(recordMode, 1)) {
            switch (templateIndex) {
                case 0: {
                    if (publish) {
                        PublishWorksActivity.start(this, recordMode, works);
                    } else {
                        LocalRecordActivity.start(this);
                    }
                    break;
                }
                default: {
                    TemplateActivity.start(this, "local", works);
                }
            }
        } else if (SelectSongActivity.hasMode(recordMode, 26)) {
            if (publish) {
                PublishWorksActivity.start(this, recordMode, works);
            } else {
                LocalRecordActivity.start(this);
            }
        }
        this.finish();
    }

    private BroadcastReceiver phoneStateReceiver = new PhoneCallReceiver(this);

    /**
     * true sets the recording_play drawable and false the record_pause drawable; the play handler
     * passes true on resume and false on pause.
     */
    final void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            this.playButton.setImageResource(R.drawable.recording_play);
        } else {
            this.playButton.setImageResource(R.drawable.record_pause);
        }
    }

    @Override
    protected synchronized void onDestroy() {
        try {
            this.unregisterReceiver(this.phoneStateReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
        // Unless keepTempFiles is set, the recorded wav and any composed music.mp3 are removed
        // along with the rest of RECORD_DIR.
        if (!this.keepTempFiles) {
            FileUtils.deleteDirectory(AppConstants.RECORD_DIR);
        }
        // A player still held at this point is released last and its reference cleared.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    EffectPlayer player;
    PhoneStateListener phoneStateListener = new TunePhoneStateListener(this);
}
