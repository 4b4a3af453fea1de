package com.iflytek.migu.music;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The base of a page that ExternalActivity hosts: the host creates it, hands itself in as
 * {@link #activity} and forwards its lifecycle to it.
 */
public abstract class CappellaActivityHandler {
    protected Activity activity;

    protected abstract int getLayoutId();

    protected abstract void initView();

    /** Called by the host once: takes the host, sets its layout and builds the views. */
    public final void onCreate(Activity host) {
        activity = host;
        host.setContentView(getLayoutId());
        initView();
    }

    protected View findView(int id) {
        return activity.findViewById(id);
    }

    public void finish() {
        activity.finish();
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
