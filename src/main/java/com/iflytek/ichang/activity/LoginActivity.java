/*
 * Login screen whose three buttons share one click handler. Forgot opens password recovery, and
 * register starts a phone registration with the account text. Login posts the account and password
 * as the "login" request. A successful answer stores the returned "user" as the current user
 * through UserManager and closes the screen. ScreenCallback closes the progress dialog and shows
 * any failure as a toast.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;

/** Logs in with a phone number or email and the password. */
public class LoginActivity extends TitleBaseActivity implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private View loginButton;
    private View registerButton;
    private View forgotButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void findViews() {
        accountInput = findView(R.id.login_account);
        passwordInput = findView(R.id.login_password);
        loginButton = findView(R.id.login_button);
        registerButton = findView(R.id.login_register);
        forgotButton = findView(R.id.login_forgot);
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.login);
    }

    @Override
    protected void setListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed for all three buttons, but the password is sent as typed, so any
        // spaces in it are kept.
        String account = accountInput.getText().toString().trim();
        if (v == forgotButton) {
            FindPasswordActivity.start(this);
            return;
        }
        // Registration needs only the account field, so it is handled before the password is read
        // or checked.
        if (v == registerButton) {
            // Registers the phone typed in the account field.
            if (StringUtils.isPhoneNumber(account)) {
                GetAuthCodeActivity.startRegister(account);
            } else {
                ToastUtils.show(R.string.input_correct_phone);
            }
            return;
        }
        String password = passwordInput.getText().toString();
        // Both fields only need to be non-empty; the login account gets no format check, so a
        // phone number or an email both pass.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            ToastUtils.show(R.string.login_input_required);
            return;
        }
        // The dialog is cancelable but has no cancel listener, so cancelling it only closes the
        // dialog.
        showProgress(null, true, null);
        HttpRequest request = new HttpRequest("login");
        request.put("account", account);
        request.put("password", password);
        HttpClient.request(this, request, new ScreenCallback<LoginActivity>(this) {
            @Override
            protected void onSuccess(String tag, HttpResult result) {
                UserManager.getInstance().setCurUser(new Gson().fromJson(result.getBodyValue("user"), User.class));
                ToastUtils.show(R.string.login_success);
                // Finishing returns to whichever screen opened the login.
                finish();
            }
        });
    }
}
