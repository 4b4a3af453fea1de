/*
 * Drives the account screens end to end through Robolectric against BackendServer, whose
 * AccountApi records each verification code it sends. Tests move between screens by reading the
 * next started activity intent and building that activity from it. They fill fields with type and
 * check outcomes either through the latest toast or through the backend's account objects, which
 * the screens change in place. Because intents and toasts are consumed as the helpers read them,
 * each step must wait for exactly the screen or toast it expects before the next click.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.AccountApi;
import backend.Users;

import com.google.gson.Gson;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.setting.AlterPasswordActivity;
import com.iflytek.ichang.activity.setting.BindAccountCheckActivity;
import com.iflytek.ichang.activity.setting.BindValidCodeActivity;
import com.iflytek.ichang.activity.setting.BoundAccountCheckActivity;
import com.iflytek.ichang.activity.setting.BoundAccountInfoActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register, find the password, change it, bind and change a phone or email, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Polls until an activity start is recorded, then builds the activity from that very intent so
     * its extras arrive; the one-element array lets the lambda hand the intent out. Each call
     * consumes one recorded start, so opens must follow the order in which the screens are
     * launched.
     */
    private static <T extends Activity> T open(Class<T> cls) throws Exception {
        Intent[] intent = {null};
        TestSupport.await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /**
     * Every screen opened directly goes through here, so the backend is running before the
     * screen's first request.
     */
    private static <T extends Activity> T start(Class<T> cls) throws Exception {
        TestSupport.server();
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast. */
    private static void expect(Activity a, int id, Object toast) throws Exception {
        a.findViewById(id).performClick();
        // An Integer is read as a string resource id and anything else as the literal text, so
        // R.string checks and backend messages share one helper.
        String text = toast instanceof Integer ? a.getString((Integer) toast) : (String) toast;
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast keeps the next wait from matching this one when two steps expect the
        // same text.
        ShadowToast.reset();
    }

    private static void codeSent() throws Exception {
        // The code-sent toast appears once the backend has issued a code, so AccountApi.codes
        // holds that code after this returns.
        TestSupport.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Types the code the backend sent for the key and submits; the screen closes. */
    private static void submitCode(Activity a, int input, String key, int submit) throws Exception {
        type(a, input, AccountApi.codes.get(key));
        a.findViewById(submit).performClick();
        // Every flow that uses this helper signals success by finishing the code screen.
        TestSupport.await(a::isFinishing);
    }

    /** Logs the account in and opens its account screen from HomeActivity. */
    private static BoundAccountInfoActivity accountScreen(Users.Account a) throws Exception {
        // The Gson round trip copies the account's same-named fields into a User, so the app
        // treats the backend's account as logged in.
        UserManager.getInstance().setCurUser(new Gson().fromJson(new Gson().toJson(a), User.class));
        start(HomeActivity.class).findViewById(R.id.home_account).performClick();
        return open(BoundAccountInfoActivity.class);
    }

    private static Users.Account add(String phone, String email, boolean upgraded) throws Exception {
        // Every account made here gets password 111111, which later steps type; the last argument
        // is the starting flower balance, 0 here.
        return TestSupport.server().users.add("测试", phone, email, "111111", upgraded, 0);
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account, "13900000001");
        login.findViewById(R.id.login_register).performClick();
        GetAuthCodeActivity auth = open(GetAuthCodeActivity.class);
        // codeSent is awaited with no click on the screen, so opening the screen is what requests
        // the code.
        codeSent();
        auth.findViewById(R.id.auth_code_link).performClick();
        // The agreement link starts an intent whose data is the protocol URL.
        assertEquals(ApiPaths.getProtocolUrl(), shadowOf(auth).getNextStartedActivity().getDataString());
        type(auth, R.id.auth_password_edit, "abc123");
        submitCode(auth, R.id.auth_code_edit, "13900000001:register", R.id.auth_code_submit_button);
        // Registration also closes the login screen and leaves the new phone number on the current
        // user.
        assertTrue(login.isFinishing());
        assertEquals("13900000001", UserManager.getMyUserInfo().getPhone());
    }

    @Test
    public void registerRules() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account, "1380000000");
        expect(login, R.id.login_register, R.string.input_correct_phone);
        // 13800000002 is already taken, so the backend answers with the taken message instead of
        // sending a code, and a later submit gets task_auth_code_getting even though a code and a
        // password are typed.
        GetAuthCodeActivity.startRegister("13800000002");
        GetAuthCodeActivity taken = open(GetAuthCodeActivity.class);
        TestSupport.await(() -> "该账号已被注册或绑定".equals(ShadowToast.getTextOfLatestToast()));
        type(taken, R.id.auth_code_edit, "1");
        type(taken, R.id.auth_password_edit, "abc123");
        expect(taken, R.id.auth_code_submit_button, R.string.task_auth_code_getting);

        GetAuthCodeActivity.startRegister("13900000002");
        GetAuthCodeActivity auth = open(GetAuthCodeActivity.class);
        codeSent();
        int submit = R.id.auth_code_submit_button;
        // The checks run in a fixed order: empty code, empty password, password length, password
        // characters, confirm field, agreement. Each case below fills in just enough to reach the
        // next check.
        expect(auth, submit, R.string.hint_auth_code);
        type(auth, R.id.auth_code_edit, "1");
        expect(auth, submit, R.string.register_password);
        // Five characters and twenty-one characters both fail the length check, while the six of
        // abc123 pass.
        for (String password : new String[] {"abc12", "abcdefghij0123456789x"}) {
            type(auth, R.id.auth_password_edit, password);
            expect(auth, submit, R.string.register_error_password);
        }
        // A space passes the length check but fails the character check.
        type(auth, R.id.auth_password_edit, "abc 123");
        expect(auth, submit, "密码格式错误");
        type(auth, R.id.auth_password_edit, "abc123");
        // ab_1 fails the check on this field and ab10 passes it, although ab10 differs from the
        // password.
        type(auth, R.id.auth_confirm_edit, "ab_1");
        expect(auth, submit, R.string.register_error_confirm);
        type(auth, R.id.auth_confirm_edit, "ab10");
        auth.findViewById(R.id.auth_code_agree).performClick();
        expect(auth, submit, R.string.send_regex_protocol);
        auth.findViewById(R.id.auth_code_agree).performClick();
        // With every local check passed, the wrong code 1 is sent and answered with the code-error
        // message.
        expect(auth, submit, "验证码错误");
    }

    @Test
    public void countdown() throws Exception {
        GetAuthCodeActivity.startRegister("13900000003");
        TextView button = open(GetAuthCodeActivity.class).findViewById(R.id.get_auth_code);
        // The button starts at 60 seconds on opening; idleFor moves the paused main looper's clock
        // by one second here.
        assertEquals("60秒后重新获取", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", button.getText().toString());
        assertFalse(button.isClickable());
        // Once the remaining seconds have run out, the button offers a new code, and a click
        // restarts the countdown at 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", button.getText().toString());
        button.performClick();
        assertEquals("60秒后重新获取", button.getText().toString());
        assertFalse(button.isClickable());
    }

    @Test
    public void findPasswordResetsIt() throws Exception {
        add("13900000004", null, false);
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_forgot).performClick();
        FindPasswordActivity find = open(FindPasswordActivity.class);
        // Surrounding spaces are dropped before the lookup, because the reset then works for the
        // bare number.
        type(find, R.id.find_password_phone_edit, " 13900000004 ");
        find.findViewById(R.id.find_password_submit_button).performClick();
        GetAuthCodeActivity auth = open(GetAuthCodeActivity.class);
        codeSent();
        type(auth, R.id.auth_password_edit, "newpass1");
        // For an account that is not upgraded, the code key ends in 103.
        submitCode(auth, R.id.auth_code_edit, "13900000004:103", R.id.auth_code_submit_button);
        assertTrue(find.isFinishing());
        type(login, R.id.login_account, "13900000004");
        type(login, R.id.login_password, "newpass1");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.await(login::isFinishing);
    }

    @Test
    public void findPasswordRulesAndMiguReset() throws Exception {
        Users.Account upgraded = add("13900000005", null, true);
        FindPasswordActivity find = start(FindPasswordActivity.class);
        int submit = R.id.find_password_submit_button;
        // An empty field, five digits and an unregistered number each stop at their own message
        // before any code is requested.
        expect(find, submit, R.string.input_phone);
        type(find, R.id.find_password_phone_edit, "12345");
        expect(find, submit, R.string.input_correct_phone);
        type(find, R.id.find_password_phone_edit, "13900000099");
        expect(find, submit, "该手机号未注册");
        type(find, R.id.find_password_phone_edit, "13900000005");
        find.findViewById(submit).performClick();
        GetAuthCodeActivity auth = open(GetAuthCodeActivity.class);
        codeSent();
        type(auth, R.id.auth_code_edit, "1");
        type(auth, R.id.auth_password_edit, "newpass2");
        expect(auth, R.id.auth_code_submit_button, "验证码错误");
        // An upgraded account's reset uses the resetPassword key, and the backend writes the new
        // password into the same Account object.
        submitCode(auth, R.id.auth_code_edit, "13900000005:resetPassword", R.id.auth_code_submit_button);
        assertEquals("newpass2", upgraded.password);
    }

    @Test
    public void alterPassword() throws Exception {
        Users.Account a = add("13900000006", null, false);
        accountScreen(a).findViewById(R.id.bound_alter_password).performClick();
        AlterPasswordActivity alter = open(AlterPasswordActivity.class);
        type(alter, R.id.oldPassword, "wrong1");
        type(alter, R.id.newPassword, "222222");
        // A wrong old password is refused with its own message; the second submit then succeeds
        // and closes the screen.
        expect(alter, R.id.submit_button, "原密码错误");
        type(alter, R.id.oldPassword, "111111");
        alter.findViewById(R.id.submit_button).performClick();
        TestSupport.await(alter::isFinishing);
        assertEquals("222222", a.password);
    }

    @Test
    public void bindEmailFirstTime() throws Exception {
        Users.Account a = add("13900000007", null, false);
        BoundAccountInfoActivity info = accountScreen(a);
        info.findViewById(R.id.bound_email).performClick();
        BindAccountCheckActivity check = open(BindAccountCheckActivity.class);
        type(check, R.id.account_input, "new7@example.com");
        type(check, R.id.password_input, "111111");
        check.findViewById(R.id.submit_button).performClick();
        BindValidCodeActivity bind = open(BindValidCodeActivity.class);
        codeSent();
        submitCode(bind, R.id.valid_input, "new7@example.com:101", R.id.submit_button);
        // Binding closes both the account screen and the check screen, and it updates the backend
        // account and the local user alike.
        assertTrue(info.isFinishing() && check.isFinishing());
        assertEquals("new7@example.com", a.email);
        assertEquals("new7@example.com", UserManager.getMyUserInfo().getEmail());
    }

    @Test
    public void bindRulesAndMiguBind() throws Exception {
        Users.Account a = add(null, null, true);
        BoundAccountInfoActivity info = accountScreen(a);
        info.findViewById(R.id.bound_email).performClick();
        BindAccountCheckActivity email = open(BindAccountCheckActivity.class);
        type(email, R.id.account_input, "bad@");
        expect(email, R.id.submit_button, "请输入有效的邮箱!");
        info.findViewById(R.id.bound_phone).performClick();
        BindAccountCheckActivity check = open(BindAccountCheckActivity.class);
        type(check, R.id.account_input, "1390000");
        expect(check, R.id.submit_button, "请输入有效的手机号!");
        type(check, R.id.account_input, "13800000001");
        type(check, R.id.password_input, "111111");
        // 13800000001 already belongs to an account, so a valid but taken number stops at
        // account_taken.
        expect(check, R.id.submit_button, R.string.account_taken);
        type(check, R.id.account_input, "13900000008");
        check.findViewById(R.id.submit_button).performClick();
        BindValidCodeActivity bind = open(BindValidCodeActivity.class);
        codeSent();
        // An empty code and the code 1 are refused with their own messages before the real code
        // binds the phone.
        expect(bind, R.id.submit_button, "验证码不能为空！");
        type(bind, R.id.valid_input, "1");
        expect(bind, R.id.submit_button, "验证码错误");
        submitCode(bind, R.id.valid_input, "13900000008:bindAccount", R.id.submit_button);
        assertEquals("13900000008", a.phone);
        // With no current user, the bind code screen finishes as soon as it starts.
        UserManager.getInstance().setCurUser(null);
        BindValidCodeActivity.start(info, "13900000011", "111111", "PHONE_NO");
        assertTrue(open(BindValidCodeActivity.class).isFinishing());
    }

    @Test
    public void changeBoundPhone() throws Exception {
        Users.Account a = add("13900000009", null, true);
        accountScreen(a).findViewById(R.id.bound_phone).performClick();
        // An account with a phone already bound opens the bound-account check, which asks only for
        // the password first.
        BoundAccountCheckActivity check = open(BoundAccountCheckActivity.class);
        type(check, R.id.password_input, "wrong1");
        expect(check, R.id.submit_button, "密码错误");
        type(check, R.id.password_input, "111111");
        check.findViewById(R.id.submit_button).performClick();
        BindValidCodeActivity bind = open(BindValidCodeActivity.class);
        // This bind screen holds the account field itself, so the taken check runs when a code is
        // requested, not on submit.
        type(bind, R.id.account_input, "13800000001");
        expect(bind, R.id.get_valid_code, R.string.account_taken);
        type(bind, R.id.account_input, "13900000010");
        bind.findViewById(R.id.get_valid_code).performClick();
        codeSent();
        submitCode(bind, R.id.valid_input, "13900000010:bindAccount", R.id.submit_button);
        // Success closes the check screen and updates the phone both on the backend and in the
        // local user.
        assertTrue(check.isFinishing());
        assertEquals("13900000010", a.phone);
        assertEquals("13900000010", UserManager.getMyUserInfo().getPhone());
    }
}
