package com.iflytek.migu.music;

import android.content.Context;

import com.iflytek.akg.chang.R;

/** Opens the Singer speaker's page. */
final class SingerLauncher {
    static void start(Context context) {
        SpeakerPage.open(context, R.string.speaker_singer, false);
    }
}
