package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.utils.DialogItemClickListener;

/** Dialogs shown on the top activity. */
public class AlertDialogHelper {

    /**
     * A message with one button per text. A press dismisses first when dismissOnClick is set, then
     * reports the button's index and extras to the listener.
     */
    public static Dialog showDialog(String title, String msg, String[] buttons, final OnDialogButtonClickListener l,
            boolean cancelable, boolean dismissOnClick, Object extras) {
        return showDialog(title, msg, buttons, l, cancelable, dismissOnClick, extras, null);
    }

    /**
     * An input box over the buttons. A press reports the typed text as extras; the first button
     * dismisses, the others leave the dialog open.
     */
    public static Dialog showInputDialog(String title, String hint, String[] buttons, OnDialogButtonClickListener l) {
        EditText input = new EditText(ActivityStack.getInstance().getTopActivity());
        input.setHint(hint);
        return showDialog(title, null, buttons, l, true, false, null, input);
    }

    private static Dialog showDialog(String title, String msg, String[] buttons, final OnDialogButtonClickListener l,
            boolean cancelable, final boolean dismissOnClick, final Object extras, final EditText input) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        LinearLayout row = new LinearLayout(activity);
        LinearLayout content = row;
        if (input != null) {
            content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(input);
            content.addView(row);
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setView(content)
                .setCancelable(cancelable).create();
        for (int i = 0; i < buttons.length; i++) {
            final int which = i;
            Button button = new Button(activity);
            button.setText(buttons[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick || input != null && which == 0) {
                        dialog.dismiss();
                    }
                    if (l != null) {
                        l.onButtonClicked(dialog, which, input == null ? extras : input.getText().toString());
                    }
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.show();
        return dialog;
    }

    /** The same dialog reporting the button's index and the data to a DialogItemClickListener (view null). */
    public static Dialog showDialog(String title, String msg, String[] buttons, final DialogItemClickListener l,
            boolean cancelable, boolean dismissOnClick, Object data) {
        return showDialog(title, msg, buttons, new OnDialogButtonClickListener() {
            @Override
            public void onButtonClicked(Dialog dialog, int which, Object extras) {
                l.onClickItem(null, which, extras);
            }
        }, cancelable, dismissOnClick, data);
    }

    public static Dialog show(String title, String msg, String[] buttons, OnDialogButtonClickListener l,
            boolean cancelable, boolean dismissOnClick, Object extras) {
        return showDialog(title, msg, buttons, l, cancelable, dismissOnClick, extras);
    }

    public static Dialog showWaitingDialog(String msg, String title, boolean cancelable) {
        WaitingDialog dialog = new WaitingDialog(ActivityStack.getInstance().getTopActivity(), title, msg);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
