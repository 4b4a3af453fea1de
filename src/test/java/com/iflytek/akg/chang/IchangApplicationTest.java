/*
 * Checks the application's start-up state and its crash-log upload, which reads the file at
 * CrashHandler's path, sends it and deletes it. Each crash test writes that file fresh, then
 * drives the upload in one of three ways: end to end against the backend, with a log too large to
 * send, or by calling the callback directly with a failed result.
 */
package com.iflytek.akg.chang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.AnalyticsConfig;

import backend.CoreApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class IchangApplicationTest {

    @Test
    public void startsIntoHomeScreen() {
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("[local]", AnalyticsConfig.getChannel());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no user logged in, the home header shows the logged-out label and the login entry
        // is visible.
        assertEquals("未登录", ((TextView) home.findViewById(R.id.home_user)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_login).getVisibility());
    }

    private static File writeCrash(String text) throws Exception {
        File file = new File(CrashHandler.getCrashFilePath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    public void crashLogReachesBackendAndIsDeleted() throws Exception {
        TestSupport.server();
        File file = writeCrash("java.lang.IllegalStateException: 崩溃");
        IchangApplication.uploadCrashLog(IchangApplication.getInstance());
        // The upload is asynchronous, so the file's removal marks a successful answer; after that
        // the backend must hold the exact text.
        TestSupport.await(() -> !file.exists());
        assertTrue(CoreApi.crashReports.contains("java.lang.IllegalStateException: 崩溃"));
    }

    @Test
    public void oversizedCrashLogIsDeletedUnsent() throws Exception {
        // 172033 one-byte characters; the file is gone right after the call, with no wait, and
        // nothing new reaches the backend.
        File file = writeCrash(new String(new char[172033]).replace('\0', 'x'));
        int before = CoreApi.crashReports.size();
        IchangApplication.uploadCrashLog(IchangApplication.getInstance());
        assertFalse(file.exists());
        assertEquals(before, CoreApi.crashReports.size());
    }

    @Test
    public void failedUploadKeepsCrashLog() throws Exception {
        File file = writeCrash("trace");
        // Calling the callback directly with a VolleyError and result code -1 takes its failure
        // path, which must leave the file in place.
        IchangApplication.getInstance().crashUploadCallback.resultUI(new VolleyError(),
                new HttpResponse("crash", new HttpResult(-1, null, null)));
        assertTrue(file.exists());
    }
}
