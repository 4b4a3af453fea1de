package com.iflytek.ichang.activity.main;

import android.view.View;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.setting.BoundAccountInfoActivity;
import com.iflytek.ichang.domain.controller.UserManager;

/** The launcher: who is logged in, and the entries to the app's screens. */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView userText;
    private View loginButton;
    private View accountButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void findViews() {
        userText = findView(R.id.home_user);
        loginButton = findView(R.id.home_login);
        accountButton = findView(R.id.home_account);
    }

    @Override
    protected void setListeners() {
        loginButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean login = UserManager.getInstance().isLogin();
        userText.setText(login ? getString(R.string.home_user, UserManager.getMyUserInfo().nickname)
                : getString(R.string.home_logged_out));
        loginButton.setVisibility(login ? View.GONE : View.VISIBLE);
        accountButton.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            UserManager.getInstance().login();
        } else if (v == accountButton) {
            BoundAccountInfoActivity.start(this);
        }
    }
}
