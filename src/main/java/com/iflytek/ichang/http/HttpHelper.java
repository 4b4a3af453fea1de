package com.iflytek.ichang.http;

import android.content.Context;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.DeviceUtil;

/** Requests sent on the side, whose answers nobody needs to wait for. */
public class HttpHelper {
    /** Reports the name the user gave a song (uid when logged in, guid); both may be null. */
    public static void submitSongName(Context context, CrashUploadCallback callback, String name) {
        Context app = IchangApplication.getInstance();
        HttpRequest request = new HttpRequest(ApiPaths.SUBMIT_SONG_NAME);
        request.put("name", name);
        User me = UserManager.getMyUserInfo();
        request.put("uid", me == null ? null : me.uid);
        request.put("guid", DeviceUtil.getGuid(app));
        HttpClient.request(context == null ? app : context, request, callback);
    }
}
