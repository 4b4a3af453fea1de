/*
 * Confirms the current password before a bound phone or email is changed. start puts the account
 * type in the intent. The screen reuses the bind layout and shows only the password field and the
 * submit button. Submit sends the user's id and the password to CHECK_PASSWORD. On success, the
 * "miguParam" body value is parsed and passed, with the type, to the code screen's startWithToken.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.ScreenCallback;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;

/** Confirms the current password before a bound phone or email is changed; the backend answers a token. */
public class BoundAccountCheckActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Holds "PHONE_NO" or "EMAIL" as BoundAccountInfoActivity passes it; this screen only carries
     * it on to the code screen.
     */
    private String accountType;
    private ClearEditText passwordInput;

    public static void start(Activity context, String type) {
        Intent intent = new Intent(context, BoundAccountCheckActivity.class);
        intent.putExtra("accountType", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // The type is read here from the intent and first used in the success callback.
        accountType = getIntent().getStringExtra("accountType");
        return R.layout.activity_bind_account_check;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.bound_check_title);
        // The bind screen's layout, with only its password row in use.
        findView(R.id.account_title).setVisibility(View.GONE);
        findView(R.id.account_input).setVisibility(View.GONE);
        findView(R.id.show_password).setVisibility(View.GONE);
        findView(R.id.submit_button).setOnClickListener(this);
        passwordInput = findView(R.id.password_input);
        passwordInput.setupClearButton();
    }

    @Override
    public void onClick(View v) {
        String password = passwordInput.getText().toString();
        // An empty password shows a toast and returns before loading is shown or any request is
        // sent.
        if (StringUtils.isEmpty(password)) {
            ToastUtils.show("密码不能为空!");
            return;
        }
        showLoading(true);
        HttpRequest request = new HttpRequest(ApiPaths.CHECK_PASSWORD);
        request.put("uid", UserManager.getMyUserInfo().getId());
        request.put("password", password);
        HttpClient.send(this, request, new ScreenCallback<BoundAccountCheckActivity>(this) {
            @Override
            protected void onSuccess(String tag, HttpResult result) {
                MiguParam param = new Gson().fromJson(result.getBodyValue("miguParam"), MiguParam.class);
                // The account type goes on with the parsed parameters, so the code screen knows
                // whether a phone or an email is being changed.
                BindValidCodeActivity.startWithToken(activity, param, accountType);
            }
        });
    }
}
