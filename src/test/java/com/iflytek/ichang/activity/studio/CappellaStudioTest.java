/*
 * Tests for the a cappella flow: recording a take, tuning it with effects, and saving or
 * publishing it. A fake microphone feeds CappellaActivity through a ShadowAudioRecord source, and
 * recording writes recorder.wav under RECORD_DIR. CappellaTuneActivity and EffectAudioSource read
 * that same file back. writeTake builds the WAV directly, so the tune and effect tests can skip
 * recording. save and type drive the name dialog and wait for the screen to finish.
 */
package com.iflytek.ichang.activity.studio;

import static com.iflytek.akg.chang.TestSupport.await;
import static com.iflytek.akg.chang.TestSupport.click;
import static com.iflytek.akg.chang.TestSupport.dialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.StudioApi;

import com.google.gson.Gson;
import com.iflytek.akg.chang.AppConstants;
import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.audio.record.CappellaRecorder;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.player.effect.EffectAudioSource;
import com.iflytek.ichang.player.effect.PlayState;
import com.iflytek.ichang.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CappellaStudioTest {
    /**
     * This one path is written by the recorder and by writeTake, and is read by the tune screen
     * and EffectAudioSource.
     */
    private static File wav() {
        return new File(AppConstants.RECORD_DIR + "recorder.wav");
    }

    /**
     * 44100 bytes hold 22050 little-endian 16-bit samples, which is half a second at 44100 Hz.
     * That is why recording it yields 500 ms of progress and SONG_TOTAL_TIME. Each sample is a
     * sine of amplitude 8000 that advances 0.06 rad per sample.
     */
    private static byte[] tone() {
        ByteBuffer pcm = ByteBuffer.allocate(44100).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 22050; i++) {
            pcm.putShort((short) (8000 * Math.sin(i * 0.06)));
        }
        return pcm.array();
    }

    /** The microphone hears the take once, then nothing; a null take is endless silence. */
    private static void microphone(byte[] take) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Read offset into the take; it survives across calls, so a fresh source must be
            // installed to replay the take from the start.
            int at;

            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                // With a take, n is what remains, capped at len. For example, 4096-byte reads of
                // 44100 bytes give ten full reads, then 3140, then 0. A null take reports len
                // bytes but writes nothing into b.
                int n = take == null ? len : Math.min(len, take.length - at);
                if (take != null) {
                    System.arraycopy(take, at, b, off, n);
                }
                at += n;
                // Once the take is used up, each call returns 0 after a 5 ms sleep, so a reader
                // that keeps polling does not spin.
                SystemClock.sleep(n == 0 ? 5 : 0);
                return n;
            }
        });
    }

    /**
     * Writes what a recording leaves behind: the header from CappellaRecorder.writeHeader at 44100
     * Hz, then the raw PCM. The first test reads this layout back: the RIFF size at byte 4, the
     * rate at 24, the data size at 40, and the data from 44.
     */
    private static void writeTake(byte[] pcm) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(wav(), "rw")) {
            CappellaRecorder.writeHeader(out, 44100, pcm.length);
            out.write(pcm);
        }
    }

    /**
     * Advances the paused main looper's clock, so delayed main-thread work, such as the level
     * change after a seek, runs.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Fills the dialog's EditText, confirms with "确定", then lets the dialog's follow-up work run.
     */
    private static void type(String text) {
        ((EditText) dialog(null)).setText(text);
        click("确定");
        idle(300);
    }

    private static CappellaTuneActivity tune(int mode) {
        return Robolectric.buildActivity(CappellaTuneActivity.class, new Intent().putExtra("MODE", mode)).setup().get();
    }

    /**
     * Clicks a save or publish button, names the work, waits until the tune screen finishes, and
     * returns the activity it launched.
     */
    private static Intent save(CappellaTuneActivity a, int button, String name) throws Exception {
        a.findViewById(button).performClick();
        type(name);
        await(a::isFinishing);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void recordsATakeAndOpensTheTuneScreen() throws Exception {
        byte[] take = tone();
        microphone(take);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_cappella).performClick();
        ActivityController<CappellaActivity> c = Robolectric.buildActivity(CappellaActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        CappellaActivity a = c.get();
        // The first click starts recording and relabels the button; started then flips once the
        // recorder is running.
        a.actionButton.performClick();
        assertEquals("完成", a.actionButton.getText().toString());
        await(() -> a.started);
        // Pausing drops the recorder and resets the button. The take is replayed through a new
        // source, because the old source's offset has already moved past the data.
        c.pause();
        assertNull(a.recorder);
        assertEquals("开始", a.actionButton.getText().toString());
        c.resume();
        microphone(take);
        a.actionButton.performClick();
        // 22050 samples at 44100 Hz is 500 ms, so progress stops at 500 when the microphone runs
        // dry.
        await(() -> a.progressBar.getProgress() == 500);
        a.findViewById(R.id.btn_save_record).performClick();
        click("确定");
        await(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(44100, next.getIntExtra("SAMPLE_RATE", 0));
        assertEquals(1, next.getIntExtra("MODE", 0));
        assertEquals(500, next.getLongExtra("SONG_TOTAL_TIME", 0));
        byte[] file = Files.readAllBytes(wav().toPath());
        ByteBuffer header = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF chunk size excludes its own 8-byte tag and size field, so it equals the file
        // length minus 8.
        assertEquals(file.length - 8, header.getInt(4));
        assertEquals(44100, header.getInt(24));
        assertEquals(take.length, header.getInt(40));
        assertArrayEquals(take, Arrays.copyOfRange(file, 44, file.length));
        c.destroy();
    }

    @Test
    public void micFailureOffersSettingsAndTakesEndAtFiveMinutes() throws Exception {
        // Every read fails, so the first start cannot record and the activity offers a settings
        // dialog instead.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        CappellaActivity a = Robolectric.buildActivity(CappellaActivity.class).setup().get();
        a.actionButton.performClick();
        await(() -> a.settingsDialog != null);
        // Endless input keeps the second take going until the activity ends it itself, at no less
        // than 300000 ms, which is five minutes.
        microphone(null);
        a.actionButton.performClick();
        await(a::isFinishing);
        assertTrue(shadowOf(a).getNextStartedActivity().getLongExtra("SONG_TOTAL_TIME", 0) >= 300000);
    }

    @Test
    public void tunePlaysWithTheStoredEffectAndFollowsTheControls() throws Exception {
        writeTake(tone());
        // Stored index 1 must come back as effect code 9 once the tune screen loads.
        PreferenceUtil.getInstance().putInt("last_effect_index", 1);
        // The listener blocks the audio-writing thread while hold[0] is true. Playback stays in
        // progress during the assertions, and the thread is released before the screen is left.
        boolean[] hold = {true};
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            while (hold[0]) {
                SystemClock.sleep(1);
            }
        });
        CappellaTuneActivity a = tune(1);
        await(() -> a.effectSource.getParams().effect == 9);
        // The second child beside the first effect's label is shown, marking index 1 as the
        // selection.
        assertEquals(View.VISIBLE, ((ViewGroup) a.effectOneText.getParent()).getChildAt(1).getVisibility());
        View play = a.findViewById(R.id.btn_play);
        play.performClick();
        assertEquals(PlayState.pause, a.player.getState());
        play.performClick();
        assertEquals(PlayState.playing, a.player.getState());
        // Choosing the second effect applies code 0 and stores index 2 for the next visit.
        a.effectTwoText.performClick();
        assertEquals(0, a.effectSource.getParams().effect);
        assertEquals(2, PreferenceUtil.getInstance().getInt("last_effect_index", 0));
        // The new level is only seen after the idle, which shows that the seek is applied by
        // delayed main-thread work.
        a.seekBar.setProgress(15);
        idle(300);
        assertEquals(15, a.effectSource.getParams().level);
        a.onBackPressed();
        assertTrue(dialog("你的作品还未保存，是否确认退出？").isShown());
        // Re-recording after the unsaved-work prompt launches CappellaActivity with keepTempFiles
        // set. After that activity runs its whole lifecycle, recorder.wav is gone.
        a.findViewById(R.id.tv_re_record).performClick();
        click("确认");
        hold[0] = false;
        Intent again = shadowOf(a).getNextStartedActivity();
        Robolectric.buildActivity(CappellaActivity.class, again).setup().destroy();
        assertFalse(wav().exists());
        assertTrue(a.keepTempFiles);
    }

    @Test
    public void eachEffectShapesTheSamples() throws Exception {
        // 20000 bytes are 10000 samples; byte 1 is the high byte of sample 0, so that sample is
        // 0x1000, or 4096.
        byte[] impulse = new byte[20000];
        impulse[1] = 0x10; // sample 0 = 4096
        writeTake(impulse);
        // effect, level, first echo (120 or 40 ms), its value, the impulse's
        int[][] presets = {{2, 10, 5292, 0, 4096}, {9, 10, 5292, 2048, 4096}, {0, 10, 1764, 1228, 4096}, {2, 20, 5292, 0, 8192}};
        for (int[] p : presets) {
            // A new source per preset, so no echo state carries over between presets.
            EffectAudioSource source = new EffectAudioSource(wav().getPath(), null);
            source.setEffect(p[0]);
            source.getParams().level = p[1];
            source.open();
            byte[] out = new byte[impulse.length];
            assertEquals(out.length, source.read(out));
            ByteBuffer pcm = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(p[4], pcm.getShort(0));
            // Every sample before the echo position must be exactly 0, and the one at that
            // position must match the preset.
            for (int i = 1; i <= p[2]; i++) {
                assertEquals(i == p[2] ? p[3] : 0, pcm.getShort(i * 2));
            }
        }
    }

    @Test
    public void savingChecksNameComposesWhenNeededAndStoresTheWorkByMode() throws Exception {
        TestSupport.server();
        writeTake(tone());
        CappellaTuneActivity a = tune(1);
        a.findViewById(R.id.tv_save).performClick();
        // Each bad name shows its toast and leaves the dialog open. Ten Chinese characters plus
        // one letter is rejected as over 20, so each of those characters counts as more than one
        // toward the limit.
        String[][] rules = {{"", "请输入歌曲名~"}, {"abcdefghijklmnopqrstu", "歌曲名不能多于20个字符哦~"},
                {"一二三四五六七八九十a", "歌曲名不能多于20个字符哦~"}, {"a b", "歌曲名只能由字母、数字和汉字组成"}};
        for (String[] rule : rules) {
            type(rule[0]);
            assertEquals(rule[1], ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        click("取消");
        assertEquals(LocalRecordActivity.class.getName(), save(a, R.id.tv_save, "清唱abc").getComponent().getClassName());
        byte[] audio = Files.readAllBytes(new File(AppConstants.RECORD_DIR + "music.mp3").toPath());
        // The composed file starts with an MPEG audio frame sync: 0xFF, then a byte with its top
        // three bits set.
        assertTrue(audio[0] == (byte) 0xFF && (audio[1] & 0xE0) == 0xE0);
        Works works = WorksManager.getInstance().getWorks().get(0);
        assertEquals("清唱abc", works.workName);
        assertArrayEquals(audio, Files.readAllBytes(new File(works.getAudioPath()).toPath()));
        // await is needed because the song name reaches the test backend's StudioApi
        // asynchronously.
        await(() -> StudioApi.songNames.contains("清唱abc"));
        int[] modes = {1, 3, 2, 8, 16};
        // This array holds the programNo and actNo pairs for each mode in order. Mode 1 and mode 3
        // give song and null, 2 gives kroom and k7, 8 gives activity and a7, and 16 gives league
        // and a7.
        String[] expected = {"song", null, "song", null, "kroom", "k7", "activity", "a7", "league", "a7"};
        for (int i = 0; i < 5; i++) {
            // Both ids are set again before each round because saving clears them, as the check on
            // recodeActno after the loop shows.
            PreferenceUtil.getInstance().putString("recodeKRoomId", "k7");
            PreferenceUtil.getInstance().putString("recodeActno", "a7");
            a = tune(modes[i]);
            if (i == 0) {
                a.seekBar.setProgress(12);
                idle(300);
            }
            works = new Gson().fromJson(save(a, R.id.tv_publish, "m").getStringExtra("works"), Works.class);
            assertEquals(expected[2 * i], works.programNo);
            assertEquals(expected[2 * i + 1], works.actNo);
            // only a new level composes again; otherwise music.mp3 is reused
            assertEquals(i == 0, a.progressDialog != null);
        }
        assertNull(PreferenceUtil.getInstance().getString("recodeActno"));
    }
}
