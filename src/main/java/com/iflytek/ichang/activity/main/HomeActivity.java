/*
 * Shows who is logged in, the entry buttons to other screens and a dynamic feed. findViews keeps
 * the login-dependent buttons in fields, and setListeners routes every entry to onClick. initData
 * builds a DynamicController over a new empty list, hooks its item clicks to the list view and
 * starts loading. onResume redraws the login state each time the screen returns, and
 * onActivityResult hands every result to the feed controller.
 */
package com.iflytek.ichang.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.setting.AboutUsActivity;
import com.iflytek.ichang.activity.setting.BoundAccountInfoActivity;
import com.iflytek.ichang.activity.studio.CappellaActivity;
import com.iflytek.ichang.activity.studio.LocalRecordActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.migu.music.BluetoothBrowserActivity;

import java.util.ArrayList;

/** The launcher: who is logged in, the entries to the app's screens and the dynamic feed. */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView userText;
    private View loginButton;
    private View personButton;
    private View accountButton;
    /**
     * Created in initData and used by onActivityResult, which calls it without a null check.
     */
    private DynamicController feed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void findViews() {
        userText = findView(R.id.home_user);
        loginButton = findView(R.id.home_login);
        personButton = findView(R.id.home_person);
        accountButton = findView(R.id.home_account);
    }

    @Override
    protected void setListeners() {
        loginButton.setOnClickListener(this);
        personButton.setOnClickListener(this);
        findView(R.id.home_about).setOnClickListener(this);
        findView(R.id.home_bluetooth).setOnClickListener(this);
        findView(R.id.home_local_record).setOnClickListener(this);
        findView(R.id.home_cappella).setOnClickListener(this);
        accountButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The controller is given a new empty ArrayList; loadDynamics is called only after the
        // list view's item clicks are wired to it.
        feed = new DynamicController(this, new ArrayList<>());
        ((ListView) findView(R.id.dynamic_list)).setOnItemClickListener(feed.getOnDynamicItemClickListener());
        feed.loadDynamics();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the feed whatever its requestCode, after the base class has seen
        // it.
        feed.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is read on every resume rather than once, so a login or logout done on another
        // screen shows up on return.
        boolean login = UserManager.getInstance().isLogin();
        // getMyUserInfo is read only when logged in; a logged-out user gets the fixed
        // home_logged_out text.
        userText.setText(login ? getString(R.string.home_user, UserManager.getMyUserInfo().nickname)
                : getString(R.string.home_logged_out));
        // Login shows only when logged out, and person and account show only when logged in, since
        // their clicks read the current user's info.
        loginButton.setVisibility(login ? View.GONE : View.VISIBLE);
        personButton.setVisibility(login ? View.VISIBLE : View.GONE);
        accountButton.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The three buttons kept in fields are matched by reference; the other entries are matched
        // by view id, because they are not stored.
        if (v == loginButton) {
            UserManager.getInstance().login();
        } else if (v == personButton) {
            PersonCenterActivity.start(this, UserManager.getMyUserInfo().getId());
        } else if (v.getId() == R.id.home_about) {
            AboutUsActivity.start(this);
        } else if (v.getId() == R.id.home_bluetooth) {
            BluetoothBrowserActivity.start(this);
        } else if (v.getId() == R.id.home_local_record) {
            LocalRecordActivity.start(this);
        } else if (v.getId() == R.id.home_cappella) {
            CappellaActivity.start(this, 1);
        } else if (v == accountButton) {
            BoundAccountInfoActivity.start(this);
        }
    }
}
