/*
 * Checks the grade page, opened from HomeActivity with a uid, a level name and a credit of 320.
 * The status label depends on whether that uid is the current user's. The page holds two tables,
 * and the first row of each is a bold header.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GradeSpecificationActivityTest {

    /**
     * The null argument and the fixed values go straight into the intent; the activity is then
     * built from the intent HomeActivity recorded.
     */
    private static GradeSpecificationActivity open(int uid) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GradeSpecificationActivity.start(home, uid, null, "业余歌手", 320);
        return Robolectric.buildActivity(GradeSpecificationActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    private static String status(GradeSpecificationActivity activity) {
        return ((TextView) activity.findViewById(R.id.status_text)).getText().toString();
    }

    private static void assertTable(ListView list, int rows, String header) {
        // Comparing child counts means every row must be laid out, not just bound by the adapter.
        assertEquals(rows, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.grade_item_title);
        TextView second = list.getChildAt(1).findViewById(R.id.grade_item_title);
        assertEquals(header, first.getText().toString());
        assertEquals(Typeface.BOLD, first.getTypeface().getStyle());
        // A row with no typeface set counts as normal, since Typeface.NORMAL is 0.
        assertEquals(Typeface.NORMAL, second.getTypeface() == null ? 0 : second.getTypeface().getStyle());
    }

    @Test
    public void ownGradeShowsCurrentLevelAndFullTables() {
        User me = new User();
        me.uid = 1;
        UserManager.getInstance().setCurUser(me);
        GradeSpecificationActivity activity = open(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The opened uid equals the current user's, so the label reads as the current level.
        assertEquals("当前等级：", status(activity));
        assertEquals("经验值：320", ((TextView) activity.findViewById(R.id.credit_text)).getText().toString());
        assertEquals("业余歌手", ((TextView) activity.findViewById(R.id.level_name)).getText().toString());
        assertTable(activity.findViewById(R.id.task_list_view), 10, "奖励任务");
        assertTable(activity.findViewById(R.id.level_list_view), 19, "等级名称");

        ScrollView scrollView = activity.findViewById(R.id.scrollView);
        // A scroll to 400 is undone within 200 ms of main-looper time, so the page returns to its
        // top.
        scrollView.scrollTo(0, 400);
        assertEquals(400, scrollView.getScrollY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, scrollView.getScrollY());
    }

    @Test
    public void otherUsersAndLoggedOutSeeThePlainLabel() {
        // Logged out, and then logged in as uid 1 while viewing uid 2, both cases get the plain
        // label.
        assertEquals("等级：", status(open(1)));
        User me = new User();
        me.uid = 1;
        UserManager.getInstance().setCurUser(me);
        assertEquals("等级：", status(open(2)));
    }
}
