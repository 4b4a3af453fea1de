package com.iflytek.ichang.ui.view.lyrics;

/** The redraw after setManualPosition; the same as SeekTask. */
final class SyncTask extends SeekTask {
    SyncTask(SongRecordLyrics owner) {
        super(owner);
    }
}
