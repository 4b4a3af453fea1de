/*
 * Serves as the post listener for a share sent after an upload. It keeps neither constructor
 * argument, does nothing on start, and only logs the platform and result code when the share
 * completes.
 */
package com.iflytek.ichang.upload;

import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.utils.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** The quiet share after an upload: the answer is only logged. */
class ShareCallback implements SocializeListeners.SnsPostListener {
    ShareCallback(UploadDataHandler owner, ShareHelper helper) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        LogUtils.info("ShareCallback", platform + " share answered " + eCode);
    }
}
