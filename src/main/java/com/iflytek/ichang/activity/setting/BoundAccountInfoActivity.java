/*
 * Shows the logged-in user's bound phone and email on two buttons and routes each tap. Each
 * button's text comes from one format string with two slots. A tap on phone or email opens the
 * bind-account screen when nothing is bound, and the password check screen when an account is
 * bound. The remaining listened view opens password change.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.StringUtils;

/** The logged-in user's phone and email, each to bind or change, and the way to change the password. */
public class BoundAccountInfoActivity extends TitleBaseActivity implements View.OnClickListener {
    private Button phoneButton, emailButton;
    private View passwordButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BoundAccountInfoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound_account_info;
    }

    @Override
    protected void initViews() {
        phoneButton = findView(R.id.bound_phone);
        emailButton = findView(R.id.bound_email);
        passwordButton = findView(R.id.bound_alter_password);
    }

    @Override
    protected void initData() {
        setTitle(R.string.bound_account_title);
        User user = UserManager.getMyUserInfo();
        phoneButton.setText(describe(R.string.bound_phone, user.getPhone()));
        emailButton.setText(describe(R.string.bound_email, user.getEmail()));
    }

    private String describe(int format, String account) {
        return StringUtils.isEmpty(account) ? getString(format, getString(R.string.bound_none), getString(R.string.bind))
                : getString(format, account, getString(R.string.change));
    }

    @Override
    protected void bindListeners() {
        phoneButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        passwordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user is read at tap time, so the branch in open follows the account as stored now.
        User user = UserManager.getMyUserInfo();
        if (v == phoneButton) {
            open("PHONE_NO", user.getPhone());
        } else if (v == emailButton) {
            open("EMAIL", user.getEmail());
        } else {
            AlterPasswordActivity.start(this);
        }
    }

    /** A first binding asks for the account and password; a change first confirms the password. */
    private void open(String type, String bound) {
        if (StringUtils.isEmpty(bound)) {
            BindAccountCheckActivity.start(this, type);
        } else {
            BoundAccountCheckActivity.start(this, type);
        }
    }
}
