/*
 * Robolectric tests for the about screen, opened from the home screen. The first test checks the
 * version label and the contact page, then reads the feedback link's web page for real. The second
 * test drives the environment picker behind the version image. Picking a new environment shows a
 * WaitingDialog, clears the cache directory, and only then changes the static
 * ApiPaths.currentEnvironment and shows a toast. Because that field is static and outlives each
 * test, an @After hook puts it back.
 */
package com.iflytek.ichang.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.views.dialog.WaitingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @After
    public void resetEnvironment() {
        // The switch test leaves this static at 2, so later tests in the same JVM would otherwise
        // start in the wrong environment.
        ApiPaths.currentEnvironment = 1;
    }

    /**
     * Clicking the about entry only records an intent, so the AboutUsActivity is built by hand
     * from the next started activity.
     */
    private static AboutUsActivity openFromHome() throws Exception {
        TestSupport.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Guards the starting state: the person entry is hidden here, unlike the person-center
        // test, which sets a current user first.
        assertEquals(View.GONE, home.findViewById(R.id.home_person).getVisibility());
        home.findViewById(R.id.home_about).performClick();
        return Robolectric.buildActivity(AboutUsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsVersionContactsAndIntroPage() throws Exception {
        AboutUsActivity about = openFromHome();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.contact_us).performClick();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("联系我们", contact.getTitle().toString());
        about.findViewById(R.id.feedback_view).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The intent's data URL is really opened and read, so the page must be reachable from the
        // test.
        byte[] page = new URL(web.getDataString()).openStream().readAllBytes();
        assertTrue(new String(page, StandardCharsets.UTF_8).contains("咪咕想说的话"));
    }

    /**
     * Opens the environment list dialog and clicks item which; the dialog is returned so callers
     * can read its title.
     */
    private static AlertDialog pickEnvironment(AboutUsActivity about, int which) {
        about.findViewById(R.id.version_image).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(which);
        return dialog;
    }

    @Test
    public void environmentSwitchesOnlyAfterCachesAreCleared() throws Exception {
        AboutUsActivity about = openFromHome();
        // The title names the environment in use, and picking item 0 here starts no WaitingDialog,
        // so nothing is switched.
        assertEquals("当前环境:http://127.0.0.1:18080/", shadowOf(pickEnvironment(about, 0)).getTitle().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof WaitingDialog);

        // This file is planted in the cache dir so the test can see the switch delete it.
        File cached = new File(about.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        pickEnvironment(about, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof WaitingDialog && progress.isShowing());
        // While the waiting dialog shows, the environment is still 1: the change is applied only
        // after the cache work finishes.
        assertEquals(1, ApiPaths.currentEnvironment);
        TestSupport.await(() -> "已切换到http://localhost:18080/".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ApiPaths.currentEnvironment);
        assertFalse(progress.isShowing() || cached.exists());

        // A long click on the feedback view opens a separate dialog that closes by itself, and the
        // environment stays at 2.
        about.findViewById(R.id.feedback_view).performLongClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != progress && again.isShowing());
        TestSupport.await(() -> !again.isShowing());
        assertEquals(2, ApiPaths.currentEnvironment);
    }
}
