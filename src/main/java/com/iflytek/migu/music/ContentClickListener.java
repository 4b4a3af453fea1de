package com.iflytek.migu.music;

import android.view.View;

/** Takes clicks on the page's background so they don't fall through to what lies below. */
final class ContentClickListener implements View.OnClickListener {
    final BluetoothBrowserActivity activity;

    ContentClickListener(BluetoothBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
