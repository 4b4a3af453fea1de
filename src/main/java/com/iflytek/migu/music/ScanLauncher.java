package com.iflytek.migu.music;

import android.content.Context;

import com.iflytek.akg.chang.R;

/** Opens the page of a speaker the SDK has connected. */
final class ScanLauncher {
    static void start(Context context) {
        SpeakerPage.open(context, R.string.speaker_scan, false);
    }

    /** The same, once the speaker has accepted the connection. */
    static void launch(Context context) {
        start(context);
    }
}
