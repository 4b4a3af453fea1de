/*
 * Keeps upload tasks in an in-memory map keyed by uploadId, mirrored in the local database through
 * DbCenter.LocalListStore, and turns upload service events into status writes and main-thread
 * messages. Status values written here are: 1 by prepareTask, 2 by onUploadStart, 4 by
 * onUploadError, 0 by resetTask, and 4 by the constructor for stored rows that were 1 or 2. Each
 * event sends MainHandler a message with what codes 0 start, 1 progress, 2 success, 3 error, 4
 * pause; a successful upload with coverType 64 also posts PostUploadTask. UploadManager's
 * constructor creates an instance and routes its calls here.
 */
package com.iflytek.ichang.upload;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.service.UploadCallbacks;
import com.iflytek.ichang.utils.DbCenter;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上传业务数据管理
 */
public final class UploadDataHandler extends UploadCallbacks {
    /**
     * Both handlers use the main looper, so messages and PostUploadTask run on the UI thread even
     * when events arrive from another thread.
     */
    private Handler mainHandler = new MainHandler(this, Looper.getMainLooper());
    private Handler postHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so an iteration sees a snapshot even if listeners are added or removed during
     * it.
     */
    List<UploadListener> listeners = new CopyOnWriteArrayList<UploadListener>();

    /**
     * Cache of tasks; getTask fills it from the database on a miss.
     */
    private HashMap<String, UploadTask> uploadTasks = new HashMap<String, UploadTask>();

    /**
     * 上传成功后更新作品记录，并按封面类型移除上传任务
     */
    static void handleUploadSuccess(UploadDataHandler handler, UploadTask task) {
	// coverType 32 drops the work instead of recording it, and coverType 128 keeps the task; a
	// task without Works is simply deleted.
	if (task != null) {
	    if (task.uploadWorks == null) {
		handler.deleteTask(task.uploadId);
	    }
	    else {
		if (32 != task.coverType) WorksManager.getInstance().addLocalRecord(task.uploadWorks, true);
		else WorksManager.getInstance().deleteWorkById(task.uploadId, true);
		if (128 != task.coverType) handler.deleteTask(task.uploadId);
	    }
	}
    }

    public UploadDataHandler() {
	ContentValues values = new ContentValues();
	// Runs before loading, so tasks stored as 1 or 2 come back as 4, the value onUploadError
	// writes.
	values.put("status", 4);
	DbCenter.LocalListStore.update(UploadTask.class, values, "status = ? OR status = ?",
		new String[] { "1", "2" });
	// A failed query yields null and leaves the map empty.
	List<UploadTask> taskList = loadUploadTasks();
	if (null != taskList) {
	    for (UploadTask uploadTask : taskList) {
		/*
		 * 封面类型为 32 的任务不保留，删除其记录和作品目录
		 */
		if (uploadTask != null && uploadTask.coverType != 32)
		    uploadTasks.put(uploadTask.uploadId, uploadTask);
		else {
		    // Tasks with coverType 32 are not restored: their row and worksDir are removed.
		    DbCenter.LocalListStore.delete(uploadTask);
		    FileUtils.deleteDirectory(uploadTask.worksDir);
		}
	    }
	}
    }

    @Override
    public void addListener(UploadListener listener) {
	if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void removeListener(UploadListener listener) {
	listeners.remove(listener);
    }

    /**
     * 添加新的上传任务
     * 
     * @param uploadTask
     * @return
     */
    @Override
    public boolean addTask(UploadTask uploadTask) {
	// Duplicates are checked with equals against the cached tasks; the map is updated only after
	// the database save succeeds, so a failed save leaves no in-memory task.
	if (!uploadTasks.containsValue(uploadTask)) {
	    if (DbCenter.LocalListStore.save(uploadTask)) {
		uploadTasks.put(uploadTask.uploadId, uploadTask);
		return true;
	    }
	}
	return false;
    }

    @Override
    public boolean hasTask(String uploadId) {
	return uploadTasks.containsKey(uploadId);
    }

    /**
     * 删除上传任务
     * 
     * @param uploadId
     * @return 是否删除成功
     */
    @Override
    public boolean deleteTask(String uploadId) {
	// Database delete comes first; the cached task is removed only when it succeeds, so a failed
	// delete leaves the task in both places.
	boolean result = DbCenter.LocalListStore.deleteWhere(UploadTask.class,
		"uploadId = ?", new String[] { uploadId });
	if (result) {
	    UploadTask task = uploadTasks.remove(uploadId);
	    if (task != null && !TextUtils.isEmpty(task.worksDir) && task.worksDir.endsWith("poster2.jpeg")) {
		// For a worksDir ending in poster2.jpeg, the first seven characters are dropped before
		// that file is deleted.
		FileUtils.deleteFile(task.worksDir.substring(7));
	    }
	}
	return result;
    }

    /**
     * 修改上传任务的状态，准备开始上传
     * 
     * @param uploadId
     * @return
     */
    @Override
    public boolean prepareTask(String uploadId) {
	UploadTask uploadTask = uploadTasks.get(uploadId);
	boolean result = false;
	if (uploadTask != null) {
	    uploadTask.status = 1;
	    ContentValues values = new ContentValues();
	    // Status is stored as a string here but as an int in the event callbacks.
	    values.put("status", "" + uploadTask.status);
	    result = DbCenter.LocalListStore.update(UploadTask.class, values,
		    "uploadId = ?", new String[] { uploadId });
	}
	return result;
    }

    /**
     * 修改上传任务的状态，重置上传进度
     * 
     * @param uploadId
     * @return
     */
    @Override
    public boolean resetTask(String uploadId) {
	UploadTask uploadTask = uploadTasks.get(uploadId);
	boolean result = false;
	if (uploadTask != null) {
	    // Back to 0 with no progress; getTasks lists only statuses 1 to 4, so a reset task is not
	    // listed while it stays at 0.
	    uploadTask.currentBtyes = 0;
	    uploadTask.progress = 0;
	    uploadTask.status = 0;
	    ContentValues values = new ContentValues();
	    values.put("currentBtyes", uploadTask.currentBtyes);
	    values.put("progress", uploadTask.progress);
	    values.put("status", "" + uploadTask.status);
	    result = DbCenter.LocalListStore.update(UploadTask.class, values,
		    "uploadId = ?", new String[] { uploadId });
	}
	return result;
    }

    @Override
    public UploadTask getTask(String uploadId) {
	UploadTask uploadTask = uploadTasks.get(uploadId);
	if (uploadTask == null) {
	    // A miss falls back to the database and caches the first matching row; the result is null
	    // if none exists.
	    List list = DbCenter.LocalListStore.query(UploadTask.class, "uploadId = ?",
		    new String[] { uploadId });
	    if (null != list && list.size() > 0) {
		uploadTask = (UploadTask) list.get(0);
		uploadTasks.put(uploadId, uploadTask);
	    }
	}
	return uploadTask;
    }

    /**
     * 获取上传任务列表，状态为 3 的任务排在前面
     * 
     * @return
     */
    @Override
    public List<UploadTask> getTasks() {
	List<UploadTask> uploadTaskList = new ArrayList<UploadTask>();
	Iterator<String> iter = uploadTasks.keySet().iterator();
	// 分组:状态为 3 的任务，其余状态(1、2、4)的任务
	List<UploadTask> otherTasks = new ArrayList<UploadTask>();
	List<UploadTask> doneTasks = new ArrayList<UploadTask>();
	while (iter.hasNext()) {
	    String uploadId = iter.next();
	    UploadTask uploadTask = uploadTasks.get(uploadId);
	    // Tasks with status 0 or coverType 32 are left out; since the map is a HashMap, order
	    // within each group is not fixed.
	    if (uploadTask.status == 1 || uploadTask.status == 2
		    || uploadTask.status == 4 || uploadTask.status == 3) {
		/*
		 * 封面类型为 32 的任务不显示记录
		 */
		if (uploadTask.coverType != 32) {
		    if (uploadTask.status == 3) doneTasks.add(uploadTask);
		    else otherTasks.add(uploadTask);
		}
	    }
	}
	// Status 3 tasks come first, then those with 1, 2 or 4.
	if (!doneTasks.isEmpty()) uploadTaskList.addAll(doneTasks);
	if (!otherTasks.isEmpty()) uploadTaskList.addAll(otherTasks);
	return uploadTaskList;
    }

    private static List<UploadTask> loadUploadTasks() {
	List list = null;
	try {
	    list = DbCenter.LocalListStore.query(UploadTask.class, null, null);
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	return list;
    }

    @Override
    public void onUploadStart(String uploadId) {
	UploadTask task = getTask(uploadId);
	if (null != task) {
	    LogUtils.debug("IchangUploadDataHandler", "onUploadStart status = " + task.status);
	    task.status = 2;
	    ContentValues values = new ContentValues();
	    values.put("status", task.status);
	    DbCenter.LocalListStore.update(UploadTask.class, values, "uploadId = ?",
		    new String[] { uploadId });
	}
	// The message is sent even when the task is unknown, so listeners still see the event.
	Message msg = mainHandler.obtainMessage();
	msg.what = 0;
	msg.obj = uploadId;
	mainHandler.sendMessage(msg);
    }

    @Override
    public void onUploadError(String uploadId) {
	UploadTask task = getTask(uploadId);
	if (null != task) {
	    task.status = 4;
	    ContentValues values = new ContentValues();
	    values.put("status", task.status);
	    DbCenter.LocalListStore.update(UploadTask.class, values, "uploadId = ?",
		    new String[] { uploadId });
	}
	Message msg = mainHandler.obtainMessage();
	msg.what = 3;
	msg.obj = uploadId;
	mainHandler.sendMessage(msg);
    }

    @Override
    public void onUploadProgress(String uploadId, int percent, long currentSize) {
	UploadTask task = getTask(uploadId);
	if (null != task) {
	    task.currentBtyes = currentSize;
	    task.progress = percent;
	    ContentValues values = new ContentValues();
	    values.put("currentBtyes", task.currentBtyes);
	    values.put("totalBtyes", task.totalBtyes);
	    values.put("progress", task.progress);
	    DbCenter.LocalListStore.update(UploadTask.class, values, "uploadId = ?",
		    new String[] { uploadId });
	}
	// Drops any progress message still queued, so only the newest percentage is delivered.
	mainHandler.removeMessages(1);
	Message msg = mainHandler.obtainMessage();
	msg.what = 1;
	msg.obj = uploadId;
	msg.arg1 = percent;
	mainHandler.sendMessage(msg);
    }

    @Override
    public void onUploadSuccess(UploadTask uploadTask) {
	// A missing Works record turns the success into error code 3.
	Works works = WorksManager.getInstance().getWorkById(uploadTask.uploadId);
	if (null == works) {
	    Message msg = mainHandler.obtainMessage();
	    msg.what = 3;
	    msg.obj = uploadTask.uploadId;
	    mainHandler.sendMessage(msg);
	}
	else {
	    uploadTask.uploadWorks = works;
	    Message msg = mainHandler.obtainMessage();
	    msg.what = 2;
	    msg.obj = uploadTask;
	    mainHandler.sendMessage(msg);

	    // 处理上传后接口收到的提示数据
	    if (uploadTask.coverType == 64)
		     postHandler.post(new PostUploadTask(this, uploadTask));
	}
    }

    /**
     * 暂停时删除上传任务(保留作品)并通知
     * 
     */
    @Override
    public void onUploadPause(String uploadId) {
	// Pausing deletes the task and stops the service upload but keeps the work, then sends code 4.
	UploadManager.getInstance().deleteUpload(uploadId, false);
	Message msg = mainHandler.obtainMessage();
	msg.what = 4;
	msg.obj = uploadId;
	mainHandler.sendMessage(msg);
    }

    @Override
    public void updateWorksHash(String uploadId, String hashCode) {
	Works works = WorksManager.getInstance().getWorkById(uploadId);
	if (null != works) {
	    // An empty hash keeps the old value, but the record is saved again either way.
	    if (StringUtils.isNotEmpty(hashCode)) works.hashCode = hashCode;
	    WorksManager.getInstance().addLocalRecord(works, true);
	}
    }
}
