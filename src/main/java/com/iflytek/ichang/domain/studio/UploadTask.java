package com.iflytek.ichang.domain.studio;

import com.alibaba.fastjson.JSON;

/**
 * The upload of one works (a DB row, keyed by uploadId = workId). status: 0 new or reset, 1 queued,
 * 2 uploading, 3 done elsewhere, 4 failed. coverType 64 runs the after-upload tips and share, 32
 * is hidden and drops its works on success, 128 keeps the task after success.
 */
public class UploadTask {
    public String uploadId;
    public int status;
    public int coverType;
    public String worksDir;
    public long currentBtyes;
    public long totalBtyes;
    public int progress;
    /** Set on success; not stored. */
    public Works uploadWorks;
    /** The body of the server's answer, JSON; not stored. */
    public transient String body;

    /** A value of the answer's body; an object as JSON text. */
    public String getBodyValue(String key) {
        return body == null ? null : JSON.parseObject(body).getString(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UploadTask && uploadId.equals(((UploadTask) o).uploadId);
    }

    @Override
    public int hashCode() {
        return uploadId.hashCode();
    }
}
