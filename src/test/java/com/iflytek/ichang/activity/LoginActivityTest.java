/*
 * Logs in through LoginActivity against the backend with the existing account 13800000001, once
 * with its password 123456 and once with a wrong one.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.domain.controller.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Returns right after the click without waiting, so each test waits for its own outcome.
     */
    private LoginActivity submit(String account, String password) throws Exception {
        TestSupport.server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        LoginActivity activity = submit("13800000001", "123456");
        // Finishing the screen marks success, after which the current user carries the account's
        // nickname.
        TestSupport.await(activity::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("小明", UserManager.getMyUserInfo().nickname);
    }

    @Test
    public void wrongPasswordShowsBackendMessage() throws Exception {
        submit("13800000001", "wrong1");
        // The toast text comes from the backend's answer, and no user is logged in afterwards.
        TestSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLogin());
    }
}
