/*
 * Tests the person-center screen against the test backend. A logged-in user reaches their own page
 * from home, and the page fills its nickname, level, experience and flowers from the backend. A
 * click on the level passes those values on to the grade page. For an unknown uid, the backend's
 * message is shown as a toast and the level click starts nothing.
 */
package com.iflytek.ichang.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    /**
     * Reads the visible text of the TextView with the given id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ownPageFromHomeShowsUserAndOpensGradeRules() throws Exception {
        TestSupport.server();
        User me = new User();
        me.uid = 1;
        me.nickname = "小明";
        // Only uid and nickname are set locally, so the level, credit and flower values checked
        // below must come from the backend.
        UserManager.getInstance().setCurUser(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_person).performClick();
        PersonCenterActivity page = Robolectric.buildActivity(PersonCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ImageView icon = page.findViewById(R.id.person_level_icon);
        ImageView avatar = page.findViewById(R.id.person_avatar);
        // Both images load asynchronously, so the text checks wait until each image has a
        // drawable.
        TestSupport.await(() -> icon.getDrawable() != null && avatar.getDrawable() != null);
        assertEquals("小明", text(page, R.id.person_nickname));
        assertEquals("业余歌手", text(page, R.id.person_level_name));
        assertEquals("经验值：320", text(page, R.id.person_credit));
        assertEquals("鲜花：20", text(page, R.id.person_flower));

        page.findViewById(R.id.person_level).performClick();
        Intent grade = shadowOf(page).getNextStartedActivity();
        assertEquals(1, grade.getIntExtra("uid", 0));
        assertEquals(320, grade.getIntExtra("credit", 0));
        assertEquals("业余歌手", grade.getStringExtra("levelName"));
        // Only the icon path's ending is checked, because the start of the URL depends on the
        // environment's base address.
        assertTrue(grade.getStringExtra("levelIcon").endsWith("/level/3.png"));
    }

    @Test
    public void unknownUserShowsBackendMessage() throws Exception {
        TestSupport.server();
        PersonCenterActivity page = Robolectric.buildActivity(PersonCenterActivity.class,
                new Intent().putExtra("uid", 99999)).setup().get();
        TestSupport.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.person_level).performClick();
        // With no user data loaded, the level click launches nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
