package com.iflytek.ichang.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.domain.studio.UploadTask;

/**
 * Hands the upload messages to every listener: 0 start, 1 progress (arg1), 2 success (the task,
 * whose works and row are settled first), 3 error, 4 pause; obj is otherwise the id.
 */
class MainHandler extends Handler {
    private final UploadDataHandler owner;

    MainHandler(UploadDataHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            UploadDataHandler.handleUploadSuccess(owner, (UploadTask) msg.obj);
        }
        for (UploadListener l : owner.listeners) {
            if (msg.what == 0) {
                l.onUploadStart((String) msg.obj);
            } else if (msg.what == 1) {
                l.onUploadProgress((String) msg.obj, msg.arg1);
            } else if (msg.what == 2) {
                l.onUploadSuccess((UploadTask) msg.obj);
            } else if (msg.what == 3) {
                l.onUploadError((String) msg.obj);
            } else if (msg.what == 4) {
                l.onUploadPause((String) msg.obj);
            }
        }
    }
}
