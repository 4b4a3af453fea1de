package com.iflytek.migu.music;

import android.content.Context;

import com.iflytek.akg.chang.R;

/** Opens the MIII speaker's page, whose text box sends commands over the browser's link. */
final class MiiiLauncher {
    static void start(Context context) {
        SpeakerPage.open(context, R.string.speaker_miii, true);
    }
}
