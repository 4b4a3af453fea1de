/*
 * SNS callback for ShareDialog. It logs an analytics event when the dialog belongs to a works
 * detail screen and forwards start and successful completion to the dialog's external listener.
 * After a successful share it also toasts and reports the share.
 */
package com.iflytek.ichang.views;

import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareListener implements SocializeListeners.SnsPostListener
{
    final ShareDialog dialog;

    ShareListener(ShareDialog shareDialog)
    {
        dialog = shareDialog;
    }

    public final void onStart()
    {
        if (dialog.getOwnerActivity() instanceof WorksDetailsActivity)
        {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "ZPYL_007");
        }
        if (dialog.externalPostListener != null)
        {
            dialog.externalPostListener.onStart();
        }
    }

    public final void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
    {
        // Only code 200 counts as success; any other code is ignored and the external listener is
        // not told.
        if (eCode == 200)
        {
            // The success toast is shown for every platform except the WeChat moments circle.
            if (platform != SHARE_MEDIA.WEIXIN_CIRCLE)
            {
                ToastUtils.showText("分享成功!");
            }
            if (dialog.externalPostListener != null)
            {
                dialog.externalPostListener.onComplete(platform, eCode, entity);
            }

            ShareDialog.reportShare(dialog.worksId, platform.toString());
        }
    }
}
