package com.iflytek.akg.chang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The backend replacement, started once, a wait that keeps the main looper running, and the views
 * of the latest dialog.
 */
public class TestSupport {
    public static BackendServer server() throws Exception {
        return BackendServer.start();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The view below v that shows the text, or the first EditText when text is null. */
    public static View find(View v, String text) {
        if (text == null ? v instanceof EditText : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View dialog(String text) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    public static void click(String text) {
        dialog(text).performClick();
    }
}
