package com.iflytek.ichang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.views.dialog.AlertDialogHelper;
import com.iflytek.ichang.views.dialog.OnDialogButtonClickListener;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), then runs the hooks in order
 * (views found, set up, listeners bound). Also owns the screen's progress and confirm dialogs.
 */
public abstract class BaseFragmentActivity extends Activity implements OnDialogButtonClickListener {
    protected Context appContext;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(getLayoutId());
        bindViews();
        findViews();
        initViews();
        setupViews();
        initData();
        setListeners();
        bindListeners();
    }

    protected abstract int getLayoutId();

    protected void bindViews() {
    }

    protected void findViews() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initData() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Buttons report to onButtonClicked with the tag as extras. */
    public Dialog showConfirmDialog(String title, String msg, String[] buttons, boolean cancelable, String tag) {
        return AlertDialogHelper.showDialog(title, msg, buttons, this, cancelable, true, tag);
    }

    public void showProgress(String msg, boolean cancelable, DialogInterface.OnCancelListener listener) {
        dismissProgress();
        progressDialog = AlertDialogHelper.showWaitingDialog(msg, null, cancelable);
        progressDialog.setOnCancelListener(listener);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Shows one of the app's drawables in the view. */
    public void displayImage(ImageView view, int drawableId) {
        view.setImageResource(drawableId);
    }

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object extras) {
        dialog.dismiss();
    }
}
