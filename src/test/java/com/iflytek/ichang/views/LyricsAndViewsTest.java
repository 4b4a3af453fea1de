/*
 * Robolectric tests for the lyric views and several custom widgets. Views that draw on a surface
 * are checked by scanning BitmapSurface's bitmap for known colours. at() moves the shared position
 * field and waits for two posted frames before each check. Plain views are driven with synthetic
 * touch events, including multi-pointer ones, and by idling the paused main looper for simulated
 * time. Each test builds its own views on a fresh activity, and only the test that calls at() sets
 * the surface field.
 */
package com.iflytek.ichang.views;

import static android.view.MotionEvent.*;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.ui.view.lyrics.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode makes drawing on the bitmap-backed Canvas produce real pixels, which find()
 * then reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {BitmapSurface.class, RealSleep.class})
public class LyricsAndViewsTest {
    // Colours looked for in the surface bitmap; BLUE has the same RGB as the second colour in the
    // middle line's {#00FF00,#0000FF} tag, and ICON3 and ICON2 are the colours expected before the
    // first line starts.
    static final int PINK = 0xFFEB2896, BLUE = 0xFF0000FF, ICON2 = 0xFFFB8C00, ICON3 = 0xFFFDD835;
    // Three timed lines: 6.0–7.0 s with words at 6.0 and 6.5, 8.0–10.0 s with a colour tag and
    // words at 8 and 9, and 12.0–13.0 s with one word; every word is a single H, so lines read HH,
    // HH and H.
    static final String LYRICS = "[ti:test]\n[00:06.00]<00:06.00>H<00:06.50>H<00:07.00>\n"
            + "[00:08.00]{#00FF00,#0000FF}<00:08.00>H<00:09.00>H<00:10.00>\n[00:12.00]<00:12.00>H<00:13.00>\n";
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Read by the playback-source lambdas on the drawing thread, hence volatile.
    volatile long position;
    // Set only in sungLyricsFollowThePosition, and at() needs it.
    BitmapSurface surface;

    <T extends View> T show(T view, int width, int height) {
        // Setting the content and idling once lays the view out; for a SurfaceView this also
        // attaches it, which fires surfaceCreated through BitmapSurface.
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        idle(0);
        return view;
    }

    static void idle(long ms) {
        // The main looper is paused, so posted work and animations run only when the test idles
        // it; this advances simulated time by ms.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    static String file(String text, String charset) throws Exception {
        // Writes the text in the given charset to a new temp .lrc file and returns the path, so
        // the parser reads real bytes in that encoding.
        return Files.write(Files.createTempFile("lyric", ".lrc"), text.getBytes(charset)).toString();
    }

    /** The first pixel of the view's surface in that colour, -1 if none. */
    static int find(View view, int color) {
        BitmapSurface bitmap = Shadow.extract(view);
        int[] pixels = new int[480 * 800];
        synchronized (view) {
            bitmap.bitmap.getPixels(pixels, 0, 480, 0, 0, 480, 800);
        }
        int i = 0;
        while (i < pixels.length && pixels[i] != color) i++;
        // The index is y * 480 + x, so callers divide by 480 to get the pixel row.
        return i < pixels.length ? i : -1;
    }

    /** Moves the playback there and waits for two frames. */
    void at(long ms) throws Exception {
        position = ms;
        // The count is taken from the current total and must grow by two, because the first new
        // frame may already have been drawing with the old position; the second frame is drawn
        // entirely after the change.
        int start = surface.frames;
        TestSupport.await(() -> surface.frames >= start + 2);
    }

    /** Touches the view with one pointer per x, y pair. */
    static void touch(View view, int action, float... xy) {
        // An odd trailing coordinate is dropped by the integer division.
        int n = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new PointerProperties();
            // Pointer ids follow the pair order, starting at 0, so a second pair is pointer 1.
            properties[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, precision is 1 and device, source and flags are 0; the
        // action may carry a pointer index, as imageZoomsAndGoesBackWithinBounds passes.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // A single pointer at x=10 covers the whole distance in one move event, then lifts where it
    // stopped.
    static void drag(View view, float fromY, float toY) {
        touch(view, ACTION_DOWN, 10, fromY);
        touch(view, ACTION_MOVE, 10, toY);
        touch(view, ACTION_UP, 10, toY);
    }

    @Test
    public void sungLyricsFollowThePosition() throws Exception {
        SongRecordLyrics view = show(new SongRecordLyrics(activity, null), MATCH_PARENT, MATCH_PARENT);
        surface = Shadow.extract(view);
        view.setLyrics(SongRecordLyrics.parseLyricFile(file(LYRICS, "UTF-8"), false));
        view.setPlaybackSource(() -> position);
        view.setCountdownEnd(6000);
        // Nothing is drawn until the scheduler runs, and at() below waits for its frames.
        view.getScheduler().start();
        // At 3500 ms, before the 6000 ms countdown end and the first line at 6 s, ICON3 must show
        // and nothing is sung in PINK yet.
        at(3500);
        assertTrue(find(view, ICON3) >= 0 && find(view, PINK) < 0);
        at(6600);
        assertTrue(view.getCurrentLineIndex() == 0 && find(view, PINK) >= 0);
        // 8.5 s falls inside the middle line, whose colour tag supplies BLUE.
        at(8500);
        assertTrue(find(view, BLUE) >= 0);
        at(11000);
        assertEquals(1, view.getCurrentLineIndex());
        at(12500);
        // With playback at 12.5 s, a frame is requested and left to settle before the count is
        // taken as a baseline; seeking, leaving follow mode and setting a manual position together
        // must then cause exactly two more frames, checked again after another 100 ms.
        view.getScheduler().requestFrame();
        Thread.sleep(100);
        int blocked = surface.frames;
        position = 6600;
        view.seekTo(6600);
        view.setFollowPlayback(false);
        // 4500 ms is 1.5 s before the countdown end, where ICON2 is expected instead of ICON3.
        view.setManualPosition(4500);
        TestSupport.await(() -> surface.frames == blocked + 2);
        Thread.sleep(100);
        assertEquals(blocked + 2, surface.frames);
        assertTrue(view.getCurrentLineIndex() == 0 && find(view, ICON2) >= 0);
        view.setFollowPlayback(true);
        view.getScheduler().start();
        at(13500);
        // Past the last line's 13 s end, the index equals the line count, one beyond the last
        // line.
        assertEquals(view.getLineCount(), view.getCurrentLineIndex());
        view.seekTo(6600);
        at(6600);
        assertEquals(0, view.getCurrentLineIndex());
        // Once released, the view posts no more frames; this is checked over 100 ms.
        view.release();
        int released = surface.frames;
        Thread.sleep(100);
        assertEquals(released, surface.frames);
        view.getScheduler().stop();
    }

    @Test
    public void restartedSchedulerDrawsOnOneThread() throws Exception {
        // Collects each distinct thread the callback runs on.
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        LyricsScheduler scheduler = new LyricsScheduler();
        scheduler.setCallback(() -> threads.add(Thread.currentThread()));
        scheduler.start();
        Thread.sleep(50);
        scheduler.stop();
        scheduler.start();
        Thread.sleep(50);
        // Clearing after the restart drops the threads seen during the first run and the
        // switch-over, so only threads still drawing in the next 100 ms count; exactly one must
        // remain.
        threads.clear();
        Thread.sleep(100);
        scheduler.stop();
        assertEquals(1, threads.size());
    }

    @Test
    public void lyricsViewScrollsToTheCurrentLine() throws Exception {
        List<LyricLine> lines = SongRecordLyrics.parseLyricFile(file(LYRICS, "UTF-8"), true);
        // A one-element array lets the anonymous provider read the line index that the test
        // changes.
        int[] line = {0};
        LyricsView view = show(new LyricsView(activity, new LyricsProvider() {
            public int getCurrentLineIndex() { return line[0]; }
            public List<LyricLine> getLyricLines() { return lines; }
            public int getCurrentWordIndex() { return 1; }
            public float getCurrentWordProgress() { return 0.5f; }
        }), MATCH_PARENT, MATCH_PARENT);
        view.refresh();
        int top = find(view, PINK) / 480;
        line[0] = 1;
        view.refresh();
        assertTrue(find(view, PINK) / 480 > top + 20);
        Thread.sleep(450);
        view.refresh();
        assertEquals(top, find(view, PINK) / 480, 1);
    }

    @Test
    public void parserSkipsMalformedLinesAndAnEmptyFileGivesNull() throws Exception {
        // The GBK file holds a title tag, one well-formed coloured line, one line with no closing
        // time and one line with a bad [00:0x] stamp; only the first line survives.
        List<LyricLine> lines = SongRecordLyrics.parseLyricFile(file("[ti:歌]\n[00:01.00]{#00FF00,#0000FF}<00:01.00>你"
                + "<00:01.50>好<00:02.00>\n[00:03.00]<00:03.00>没完\n[00:0x]<00:04.00>错<00:05.00>\n", "GBK"), true);
        assertEquals(1, lines.size());
        LyricLine line = lines.get(0);
        assertEquals("你好", line.getText());
        // Word 1 starts at its 1.5 s stamp, and the line ends at the last stamp, 2.0 s.
        assertEquals(1500, line.getWord(1).getStartTime());
        assertEquals(2000, line.getEndTime());
        // The colour tag leaves getTextColor at 0.
        assertEquals(0, line.getTextColor());
        // An empty file gives null rather than an empty list.
        assertNull(SongRecordLyrics.parseLyricFile(file("", "UTF-8"), false));
    }

    @Test
    public void progressClockKeepsTheLeftoverDistance() throws Exception {
        ProgressClock clock = new ProgressClock();
        // The 72 is queued before the duration is set; 100 ms into the 2000 ms run, only part of
        // it has elapsed.
        clock.addProgress(72);
        clock.setDuration(2000);
        clock.start();
        Thread.sleep(100);
        float first = clock.getProgress();
        assertTrue(first > 0 && first < 72);
        // Adding another 72 and restarting must carry forward what the first 72 had not yet
        // covered, so after the full duration the two readings add up to 144.
        clock.addProgress(72);
        clock.start();
        Thread.sleep(2100);
        assertEquals(144, first + clock.getProgress(), 0.01);
    }

    @Test
    public void textLyricsLoadAndFollowTheTime() throws Exception {
        TextLyrics lyrics = show(new TextLyrics(activity), MATCH_PARENT, MATCH_PARENT);
        lyrics.setLyricsFile(file(LYRICS, "UTF-8"));
        lyrics.setTimeSource(() -> position);
        position = 6600;
        lyrics.start();
        TestSupport.await(() -> lyrics.currentLine == 0);
        position = 8500;
        TestSupport.await(() -> lyrics.currentLine == 1);
        lyrics.stop();
    }

    @Test
    public void headerOpensClosesAndSpringsBack() {
        TelescopicViewGroup group = new TelescopicViewGroup(activity);
        View content = new View(activity);
        group.addView(content);
        group.getHeaderView().addView(new View(activity), 0, new ViewGroup.LayoutParams(MATCH_PARENT, 300));
        show(group, MATCH_PARENT, MATCH_PARENT);
        // minScrollY is minus the header's height, the farthest the group scrolls to reveal the
        // header.
        assertEquals(-group.headerView.getHeight(), group.minScrollY);
        // A 400 px pull opens the header fully, and a 400 px push closes it again.
        drag(group, 100, 500);
        idle(500);
        assertEquals(group.minScrollY, group.getScrollY());
        drag(group, 500, 100);
        idle(500);
        assertEquals(0, group.getScrollY());
        // A 60 px pull moves scrollY by only 30, half the finger distance, and after idling the
        // group returns to 0.
        drag(group, 100, 160);
        assertEquals(-30, group.getScrollY());
        idle(500);
        assertEquals(0, group.getScrollY());
        // A 200 px upward drag with the header closed moves the content by half, to -100, and
        // idling returns it to 0.
        drag(group, 300, 100);
        assertEquals(-100, content.getTranslationY(), 0);
        idle(500);
        assertEquals(0, content.getTranslationY(), 0);
    }

    @Test
    public void imageZoomsAndGoesBackWithinBounds() {
        ViewTouchImage image = new ViewTouchImage(activity);
        image.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        show(image, 200, 200);
        // Pointer index 1 shifted into the action's index bits marks the second finger's down and
        // up.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        touch(image, ACTION_DOWN, 50, 100);
        // The two fingers start 100 px apart and spread to 400 px apart, a fourfold pinch, before
        // the remaining finger drags far to the right.
        touch(image, ACTION_POINTER_DOWN | second, 50, 100, 150, 100);
        touch(image, ACTION_MOVE, 0, 100, 400, 100);
        touch(image, ACTION_POINTER_UP | second, 0, 100, 400, 100);
        touch(image, ACTION_MOVE, 700, 100);
        touch(image, ACTION_UP, 700, 100);
        // After idling, the matrix must hold scale 6, with the drag pulled back so the left edge
        // sits at x 0 and y at -200.
        idle(500);
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        assertEquals(6, m[Matrix.MSCALE_X], 0.01);
        assertEquals(0, m[Matrix.MTRANS_X], 0.01);
        assertEquals(-200, m[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void tapReportsItsTag() {
        TagsView tags = new TagsView(activity);
        TagItem rock = new TagItem("2", "摇滚");
        tags.setTags(Arrays.asList(new TagItem("1", "流行"), rock));
        List<TagItem> picked = new ArrayList<>();
        tags.setTagSelectListener(picked::add);
        show(tags, MATCH_PARENT, 100);
        // Child 1 is the second tag's view, and the listener must receive that same TagItem.
        tags.getChildAt(1).performClick();
        assertEquals(Arrays.asList(rock), picked);
    }

    @Test
    public void firstLyricRowIsHighlightedWithItsButton() throws Exception {
        ShareGridItem item = new ShareGridItem();
        item.initObj();
        View row = LayoutInflater.from(activity).inflate(item.layoutId(), null);
        item.inflateUI(row);
        View action = row.findViewById(R.id.share_dialog_action);
        List<LyricLine> lines = SongRecordLyrics.parseLyricFile(file(LYRICS, "UTF-8"), true);
        // Row index 0 gets the 0x43000000 background and a visible action button; index 1 gets a
        // transparent background and a GONE button.
        item.refreshItem(lines.get(0), 0, 0);
        assertEquals(0x43000000, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(View.VISIBLE, action.getVisibility());
        // The label shows the line's words joined, HH for the first line.
        assertEquals("HH", ((TextView) row.findViewById(R.id.share_grid_label)).getText().toString());
        item.refreshItem(lines.get(1), 1, 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(View.GONE, action.getVisibility());
    }
}
