package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a title and a message. */
public class WaitingDialog extends Dialog {
    public WaitingDialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            root.addView(titleView);
        }
        root.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        setContentView(root);
    }
}
