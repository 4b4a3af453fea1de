/*
 * Receives upload events keyed by upload id; MainHandler calls each method on every registered
 * listener, with success carrying the whole task.
 */
package com.iflytek.ichang.upload;

import com.iflytek.ichang.domain.studio.UploadTask;

/** Hears the uploads on the main thread. */
public interface UploadListener {
    void onUploadStart(String uploadId);

    void onUploadProgress(String uploadId, int percent);

    void onUploadSuccess(UploadTask task);

    void onUploadError(String uploadId);

    void onUploadPause(String uploadId);
}
