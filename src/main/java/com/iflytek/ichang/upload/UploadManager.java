/*
 * Singleton front for upload tasks. Each call goes to the UploadDataHandler created in its
 * constructor, and the add, start, retry and delete calls reach UploadService only when the data
 * step returns true. Creating the instance also runs the handler's startup pass over the stored
 * tasks.
 */
package com.iflytek.ichang.upload;

import android.content.Context;

import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.service.UploadCallbacks;
import com.iflytek.ichang.upload.service.UploadService;

import java.util.List;

/**
 * 上传任务管理
 */
public class UploadManager {
    private static UploadManager instance = null;
    private UploadCallbacks service = null;

    private UploadManager() {
	service = new UploadDataHandler();
    }

    public static UploadManager getInstance() {
	if (instance == null) {
	    // Double-checked locking: the inner check stops a second thread from building another
	    // instance after waiting on the lock.
	    synchronized (UploadManager.class) {
		if (instance == null) instance = new UploadManager();
	    }
	}
	return instance;
    }

    public final UploadCallbacks getService() {
	return this.service;
    }

    public final void updateWorksHash(String uploadId, String hashCode) {
	service.updateWorksHash(uploadId, hashCode);
    }

    /**
     * 删除上传任务 removeWorks : 是否同时删除作品
     * 
     * @param uploadId
     * @param removeWorks
     */
    public final boolean deleteUpload(String uploadId, boolean removeWorks) {
	// The service is told to stop only after the task record has been deleted; on failure nothing
	// else happens.
	boolean result = this.service.deleteTask(uploadId);
	if (result) {
	    // 停止上传
	    UploadService.stop(IchangApplication.getInstance().getApplicationContext(), uploadId);
	    // 删除作品
	    if (removeWorks) WorksManager.getInstance().deleteWorkById(uploadId, true);
	}
	return result;
    }

    public final boolean hasUpload(String uploadId) {
	return service.hasTask(uploadId);
    }

    public final boolean addUpload(Context cxt, UploadTask uploadTask) {
	boolean result = service.addTask(uploadTask);
	if (result) UploadService.add(cxt, uploadTask.uploadId);
	return result;
    }

    public final void startUpload(Context cxt, String uploadId) {
	// prepareTask succeeds only for a task in the handler's map, so an unknown id never starts the
	// service.
	if (service.prepareTask(uploadId)) UploadService.start(cxt, uploadId);
    }

    public final void retryUpload(Context cxt, String uploadId) {
	// resetTask clears bytes, progress and status first; an unknown id skips the retry.
	if (service.resetTask(uploadId)) UploadService.retry(cxt, uploadId);
    }

    public final UploadTask getUploadTask(String uploadId) {
	return service.getTask(uploadId);

    }

    public final List<UploadTask> getUploadTasks() {
	return service.getTasks();
    }

    public final void addListener(UploadListener listener) {
	if (service != null) this.service.addListener(listener);
    }

    public final void removeListener(UploadListener listener) {
	if (service != null) this.service.removeListener(listener);
    }

    // 删除列表中的上传任务，状态为 3 的同时删除作品
    public final void restoreUploads() {
	List<UploadTask> uploadTasks = this.service.getTasks();
	if (null != uploadTasks && !uploadTasks.isEmpty()) {
	    for (UploadTask uploadTask : uploadTasks) {
		// Only tasks returned by getTasks are touched, so coverType 32 and status 0 tasks stay;
		// status 3 tasks also lose their work.
		deleteUpload(uploadTask.uploadId, (3 == uploadTask.status));
	    }
	}
    }
}
