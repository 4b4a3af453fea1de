package com.iflytek.ichang.domain.controller;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtil;

/** The logged-in user of this application, kept in the settings across starts. */
public class UserManager {
    private static UserManager instance;
    private final IchangApplication app;
    private User curUser;

    private UserManager(IchangApplication app) {
        this.app = app;
        String json = PreferenceUtil.getInstance().getString("user");
        if (json != null) {
            curUser = new Gson().fromJson(json, User.class);
        }
    }

    public static synchronized UserManager getInstance() {
        if (instance == null || instance.app != IchangApplication.getInstance()) {
            instance = new UserManager(IchangApplication.getInstance());
        }
        return instance;
    }

    public static User getMyUserInfo() {
        return getInstance().getCurUser();
    }

    public boolean isLogin() {
        return curUser != null;
    }

    public User getCurUser() {
        return curUser;
    }

    /** The current user as the TV commands carry it. */
    public User getIchangUserInfo() {
        return curUser;
    }

    /** Logs the user in, or out with null, and keeps the choice. */
    public void setCurUser(User user) {
        curUser = user;
        if (user == null) {
            PreferenceUtil.getInstance().remove("user");
        } else {
            saveCurUser();
        }
    }

    /** Keeps changes made to the current user. */
    public void saveCurUser() {
        PreferenceUtil.getInstance().putString("user", new Gson().toJson(curUser));
    }

    /** A works of that kind (e.g. "voice") was published. */
    public void callOnUserStatePublishWorks(String opusType) {
        LogUtils.info("UserManager", "published " + opusType);
    }

    /** Opens the login screen. */
    public void login() {
        ActivityStack.getInstance().startActivity(LoginActivity.class, false, null, null);
    }

    /** Registers the phone with the code in miguParam; on success the new user is logged in, then the callback runs. */
    public void register(String phone, String password, String inviteCode, MiguParam miguParam,
            final CrashUploadCallback callback) {
        HttpRequest request = new HttpRequest("register");
        request.put("phone", phone);
        request.put("password", password);
        request.put("inviteCode", inviteCode);
        request.put("miguParam", miguParam);
        HttpClient.request(app, request, new CrashUploadCallback() {
            @Override
            public void resultUI(VolleyError error, HttpResponse response) {
                if (response.result.isSuccess()) {
                    setCurUser(new Gson().fromJson(response.result.getBodyValue("user"), User.class));
                }
                callback.resultUI(error, response);
            }
        });
    }
}
