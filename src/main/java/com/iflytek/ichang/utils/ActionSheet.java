/*
 * Builds a dialog on the top activity with one button per item plus a cancel button, pinned to the
 * bottom at full width, and returns it already shown.
 */
package com.iflytek.ichang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.ichang.activity.ActivityStack;

/**
 * Actions listed at the bottom of the top activity, with a cancel button under them. A pick closes
 * the sheet and reports the action's index and data; cancel only closes it.
 */
public class ActionSheet {

    public static Dialog show(final String[] items, String cancelText, final DialogItemClickListener l,
            final Object data) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Runs items.length + 1 times; the last index is the cancel button, so an empty array
        // gives a sheet with only cancel.
        for (int i = 0; i <= items.length; i++) {
            final int index = i;
            Button button = new Button(activity);
            button.setText(i < items.length ? items[i] : cancelText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the callback, so the listener sees it dismissed;
                    // only indices below items.length reach it.
                    dialog.dismiss();
                    if (index < items.length) {
                        l.onClickItem(v, index, data);
                    }
                }
            });
            root.addView(button);
        }
        dialog.setContentView(root);
        // Pins the window to the bottom and stretches it to the screen's width at the content's
        // height.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }
}
