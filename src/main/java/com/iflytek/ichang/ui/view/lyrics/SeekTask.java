package com.iflytek.ichang.ui.view.lyrics;

import android.os.AsyncTask;

/** Draws one frame off the UI thread, so a change shows at once even while the scheduler waits. */
class SeekTask extends AsyncTask<Void, Void, Void> {
    private final SongRecordLyrics owner;

    SeekTask(SongRecordLyrics owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        owner.drawFrame();
        return null;
    }
}
