/*
 * Is what UploadService reaches through UploadManager. The service looks up the task by id, then
 * reports the upload's phases in order: start, hash, progress, then success or error. When the
 * device is offline it reports pause alone.
 */
package com.iflytek.ichang.upload.service;

import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.UploadListener;

import java.util.List;

/** The upload tasks' store and the sink of UploadService's events. */
public abstract class UploadCallbacks {
    public abstract void addListener(UploadListener listener);

    public abstract void removeListener(UploadListener listener);

    public abstract boolean addTask(UploadTask task);

    public abstract boolean hasTask(String uploadId);

    public abstract boolean deleteTask(String uploadId);

    public abstract boolean prepareTask(String uploadId);

    public abstract boolean resetTask(String uploadId);

    public abstract UploadTask getTask(String uploadId);

    public abstract List<UploadTask> getTasks();

    public abstract void onUploadStart(String uploadId);

    public abstract void onUploadError(String uploadId);

    /**
     * Called only when the whole percent changes, with the bytes sent so far.
     */
    public abstract void onUploadProgress(String uploadId, int percent, long currentBytes);

    public abstract void onUploadSuccess(UploadTask task);

    public abstract void onUploadPause(String uploadId);

    public abstract void updateWorksHash(String uploadId, String hash);
}
