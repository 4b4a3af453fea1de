/*
 * Runs on the main looper after an upload whose task already carries its Works record. It reports
 * the work's opus type to UserManager. It then shows an optional dialog described by the task's
 * tipBox body value. Finally, when the work's snsSettings is 1 and the SINA share target is
 * authorized, it shares the work described by the task's dynamic body value. The dialog and the
 * share are independent: a missing or unparsable tipBox skips only the dialog.
 */
package com.iflytek.ichang.upload;

import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.views.dialog.AlertDialogHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 上传完成后的处理：弹出提示框、分享到新浪微博
 */
final class PostUploadTask implements Runnable {

    /**
     * Task whose uploadWorks is filled in by UploadDataHandler.onUploadSuccess before this
     * runnable is posted.
     */
    final UploadTask task;
    /**
     * Handler passed on to the dialog click listener and the share callback.
     */
    final UploadDataHandler owner;

    PostUploadTask(UploadDataHandler owner, UploadTask task) {
	this.owner = owner;
	this.task = task;
    }

    @Override
    public void run() {
	final UploadDataHandler parent = owner;
	final UploadTask uploadTask = task;
	final Works works = uploadTask.uploadWorks;
	if (null != works) {
	    UserManager.getInstance().callOnUserStatePublishWorks(works.opusType);
	}
	LogUtils.info("popTipBox", "get in popTipBox...");
	// 处理提示数据
	if (null != uploadTask) {
	    String notify = uploadTask.getBodyValue("tipBox");
	    LogUtils.info("popTipBox", "json=" + notify);
	    if (StringUtils.isNotEmpty(notify)) {
		JSONObject tipBox = JsonUtils.parseJson(notify);
		if (null != tipBox) {
		    String title = tipBox.containsKey("title") ? tipBox.getString("title") : null;
		    String txt = tipBox.containsKey("txt") ? tipBox.getString("txt") : null;
		    String btn = tipBox.containsKey("btn") ? tipBox.getString("btn") : null;
		    String uuid = tipBox.containsKey("uuid") ? tipBox.getString("uuid") : null;
		    String url = tipBox.containsKey("url") ? tipBox.getString("url") : null;
		    // A dialog needs both body text and a button label; the title may be absent. The first
		    // button has a fixed "later" label and the second uses btn.
		    if (StringUtils.isNotEmpty(txt) && StringUtils.isNotEmpty(btn)) {
			LogUtils.info("popTipBox", "show tip box alert dialog...");
			AlertDialogHelper.show(title, txt, new String[] { "稍后再说", btn },
				new TipBoxClickListener(parent, url, uuid), true, true, null);
		    }
		}
	    }
	}

	// 动态分享
	if (null != works) {
	    switch (works.snsSettings) {
	    case 1: // 新浪微博
		if (ShareHelper.isAuthorized(IchangApplication.getInstance(), SHARE_MEDIA.SINA)) {
		    String content = uploadTask.getBodyValue("dynamic");
		    if (null != content) {
			PublicDynamicInfo dynamic = JsonUtils.parseObject(content, PublicDynamicInfo.class);
			WorksInfo workinfo = (WorksInfo) dynamic.getInfoData();
			// Works whose coverType is mv are not shared.
			if (null != workinfo && !"mv".equals(workinfo.coverType)) {
			    ShareHelper shareHelper = new ShareHelper(IchangApplication.getInstance());
			    String targetUrl = workinfo.url;
			    String title = workinfo.name;
			    String text = null;

			    StringBuffer textStr = new StringBuffer();
			    // Share text depends on the work type. For a chorus it names the chorus partner
			    // unless that partner is the logged-in user, and it falls back to a generic line
			    // when no nickname is known.
			    if (workinfo.isChorusWork()) {
				if (UserManager.getInstance().isLogin() && workinfo.cUser != null && workinfo.cUser.uid != 0
					&& workinfo.cUser.uid.equals(UserManager.getInstance().getCurUser().getId())) {// cUser 是当前登录用户
				    textStr.append(String.format("我唱了一首歌《%s》，快来听听吧！（来自@示例音乐）", workinfo.name));
				}
				else if (workinfo.cUser != null && StringUtils.isNotEmpty(workinfo.cUser.nickname)) {
				    textStr.append(String.format("我与%s合唱了一首歌，快来听听吧！（来自@示例音乐）", workinfo.cUser.nickname));
				}
				else textStr.append("我合唱了一首歌，快来听听吧！（来自@示例音乐）");
			    }
			    else if (workinfo.isChorusSongWork()) {
				textStr.append(String.format("我发起了《%s》的合唱邀请，快来一起合唱吧！（来自@示例音乐）", workinfo.name));
			    }
			    else {
				textStr.append(String.format("我唱了一首歌《%s》，快来听听吧！（来自@示例音乐）", workinfo.name));
			    }
			    text = textStr.toString();

			    // Relative work URLs are joined to the dynamic's domain; network URLs are used as
			    // they are.
			    if (URLUtil.isNetworkUrl(workinfo.url)) {
				targetUrl = workinfo.url;
			    }
			    else {
				targetUrl = dynamic.domain + workinfo.url;
			    }

			    // Holds either a Bitmap of the bundled default poster or a URL string built from
			    // the domain, which share receives as a plain Object.
			    Object img_url = null;
			    if (StringUtils.isEmpty((Object) workinfo.posterMiddle)) {
				img_url = BitmapFactory.decodeResource(IchangApplication.getInstance().getResources(),
					R.drawable.ichang_default_poster2);
			    }
			    else {
				img_url = dynamic.domain + workinfo.posterMiddle;
			    }
			    // The link passed third comes from ApiPaths for the work uuid, separate from
			    // targetUrl.
			    shareHelper.share(SHARE_MEDIA.SINA, targetUrl, ApiPaths.getWorksPath(workinfo.uuid), img_url, title, text, new ShareCallback(parent, shareHelper));
			}
		    }
		}
		break;
	    default:
		break;
	    }
	}
    }
}
