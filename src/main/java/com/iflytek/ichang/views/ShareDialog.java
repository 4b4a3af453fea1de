/*
 * Full-width share sheet anchored to the bottom of the screen, showing a grid of share targets
 * built from icon and label pairs. showWithContent or showWithUrl stores the content and flags,
 * adds an SMS entry and shows the sheet; show() attaches the adapter each time. Tapping a target
 * dismisses the sheet, maps the tag's icon id to a SHARE_MEDIA value, and sends the text through
 * ShareHelper with a ShareListener. That listener forwards results to externalPostListener and
 * reports successful shares with reportShare.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.app.Dialog;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.adapter.UserListAdapter;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.item.ShareItemView;
import com.iflytek.ichang.utils.AppUtil;
import com.iflytek.ichang.utils.DisplayUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ShareDialog extends Dialog implements View.OnClickListener
{
    /**
     * Read by ShareListener after a successful share and passed to reportShare as the work id.
     */
    String           worksId;

    private View     cancelView;
    private View     actionView;
    private GridView gridView;
    private ShareHelper shareHelper;
    private UserListAdapter shareAdapter;

    private String shareTitle;
    private String shareUrl;
    /**
     * Either a String used for every platform or a Map from SHARE_MEDIA to ShareModel; any other
     * value makes a target tap log and return without sharing.
     */
    private Object shareContent;
    /**
     * Passed through unchanged to ShareHelper; showWithUrl stores the image URL here.
     */
    private Object shareExtra;
    private String shareId;

    private TextView titleView;

    /**
     * Each pair is an icon drawable id and a label; the icon id is what onClick switches on to
     * pick the platform.
     */
    private List<Pair<Integer, String>> shareItems = new ArrayList<Pair<Integer, String>>();
    private Pair<Integer, String> smsItem;
    /**
     * Together with useDefaultInfo this picks the ShareHelper call: custom wins over default, and
     * with both false the plain share call is used.
     */
    private boolean useCustomInfo = false; // 判断是否使用自定义图标等信息的标志
    private boolean useDefaultInfo = true; // 使用默认信息发送的标志
    private View.OnClickListener extraClickListener;
    /**
     * Optional and set from outside; ShareListener forwards onStart and successful onComplete to
     * it.
     */
    SocializeListeners.SnsPostListener externalPostListener;
    private SocializeListeners.SnsPostListener postListener = new ShareListener(this);

    public ShareDialog(Activity activity)
    {
        super(activity, R.style.Theme_Collect_Dialog);
        setContentView(R.layout.share_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // Screen width plus bottom gravity makes the dialog a full-width sheet along the bottom
        // edge.
        wmlp.width = DisplayUtils.getInstance(this.getContext()).getScreenWidth();
        wmlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wmlp);
        window.setWindowAnimations(R.style.share_dialog_anim);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.dlg_title);
        gridView = (GridView) findViewById(R.id.share_main_list);
        cancelView = findViewById(R.id.share_cancel_btn);
        actionView = findViewById(R.id.share_extra);
        actionView.setTag(3);
        shareHelper = new ShareHelper(activity);
        // Default share title, replaced by showWithUrl.
        shareTitle = activity.getApplicationContext().getString(R.string.bifun_title);

        // Init Data
        shareItems.add(new Pair<Integer, String>(R.drawable.weixin_share_logo, "微信"));
        shareItems.add(new Pair<Integer, String>(R.drawable.weixin_circle, "朋友圈"));
        shareItems.add(new Pair<Integer, String>(R.drawable.weibo_logo, "新浪微博"));
        shareItems.add(new Pair<Integer, String>(R.drawable.qq_friend, "QQ好友"));
        shareItems.add(new Pair<Integer, String>(R.drawable.qq_zone, "QQ空间"));

        shareAdapter = new UserListAdapter(activity.getApplicationContext(), shareItems);
        shareAdapter.setItemView(ShareItemView.class, this);
        cancelView.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    @Override
    public final void show()
    {
        // The adapter is attached on every show, after the show methods have set up the item list.
        gridView.setAdapter(shareAdapter);
        super.show();
    }

    @Override
    public final void onClick(View v)
    {
        if (v == cancelView)
        {
            dismiss();
        }
        else if (v == actionView)
        {
            // The sheet closes before the extra listener runs, so that listener acts with the
            // sheet already gone.
            dismiss();
            if (extraClickListener != null)
            {
                extraClickListener.onClick(actionView);
            }
        }
        else
        {
            // Every target tap closes the sheet first, even when it then returns early for unknown
            // content or a missing QQ client.
            dismiss();
            SHARE_MEDIA media = null;
            Map<SHARE_MEDIA, ShareModel> allModel = null;
            String defaultShareTxt = null;
            if (shareContent instanceof Map<?, ?>)
            {
                allModel = (Map<SHARE_MEDIA, ShareModel>) shareContent;
            }
            else if (shareContent instanceof String)
            {
                defaultShareTxt = (String) shareContent;
            }
            else
            {
                LogUtils.log("未知的分享内容!");
                return;
            }

            // Precondition: each grid item view carries an Integer tag holding its icon drawable
            // id.
            int iconId = ((Integer) v.getTag()).intValue();
            switch (iconId)
            {
                case R.drawable.weixin_share_logo:
                    media = SHARE_MEDIA.WEIXIN;
                    break;
                case R.drawable.weixin_circle:
                    media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case R.drawable.weibo_logo:
                    media = SHARE_MEDIA.SINA;
                    break;
                case R.drawable.qq_friend:
                    // Both QQ targets require the QQ client on the top activity; without it a
                    // toast is shown and nothing is shared.
                    if (!AppUtil.isQQInstalled(ActivityStack.getInstance().getTopActivity()))
                    {
                        ToastUtils.showRes(R.string.chang_user_qq_client_tip);
                        return;
                    }
                    media = SHARE_MEDIA.QQ;
                    break;
                case R.drawable.qq_zone:
                    if (!AppUtil.isQQInstalled(ActivityStack.getInstance().getTopActivity()))
                    {
                        ToastUtils.showRes(R.string.chang_user_qq_client_tip);
                        return;
                    }
                    media = SHARE_MEDIA.QZONE;
                    break;
                case R.drawable.sms_from:
                    media = SHARE_MEDIA.SMS;
                    break;
                // These tiles only hand the click to extraClickListener and never reach
                // ShareHelper.
                case R.drawable.other_icon:
                case R.drawable.qr_code:
                    if (extraClickListener != null)
                    {
                        extraClickListener.onClick(v);
                    }
                    return;
            }
            if (defaultShareTxt != null)
            {
                // For example, the text "hello" sent to Sina becomes "hello （来自@示例应用）"; other
                // platforms get it unchanged.
                if (SHARE_MEDIA.SINA == media)
                {
                    defaultShareTxt = defaultShareTxt + " （来自@示例应用）";
                }
                if (useCustomInfo)
                {// 自定义图片等基础信息
                    shareHelper.shareWithCustomInfo(media, shareId, shareUrl, shareExtra, shareTitle, defaultShareTxt,
                            postListener);
                }
                else if (useDefaultInfo)
                {// 使用默认图像信息
                    shareHelper.shareWithDefaultInfo(media, shareId, shareUrl, shareExtra, shareTitle, defaultShareTxt,
                            postListener);
                }
                else
                {
                    shareHelper.share(media, shareTitle, defaultShareTxt, shareExtra, shareUrl,
                            postListener);
                }
            }
            else
            {
                // A per-platform model is used when present, with the default entry as fallback.
                ShareModel shareModel = allModel.get(media);
                if (shareModel == null)
                {// 找不到平台定制的分享文案就使用默认的
                    shareModel = allModel.get("def_content_key");
                }
                // The suffix goes on a copy, so the shared model keeps its text.
                String shareText = shareModel.text;
                if (SHARE_MEDIA.SINA == media)
                {
                    shareText = shareModel.text + " （来自@示例应用）";
                }
                if (useCustomInfo)
                {// 自定义图片等基础信息
                    shareHelper.shareWithCustomInfo(media, shareId, shareUrl, shareExtra, shareModel.title, shareText,
                            postListener);
                }
                else if (useDefaultInfo)
                {// 使用默认图像信息
                    shareHelper.shareWithDefaultInfo(media, shareId, shareUrl, shareExtra, shareModel.title, shareText,
                            postListener);
                }
                else
                {
                    // Unlike the other two calls, the plain share takes the link from the model's
                    // url instead of shareUrl.
                    shareHelper.share(media, shareModel.title, shareText, shareExtra, shareModel.url,
                            postListener);
                }
            }
        }
    }

    /**
     * 上报服务器，分享了多少次
     * 
     * @param worksID 被分享的作品id
     * @param mediaType 媒体类型
     */
    public static void reportShare(String worksID, String mediaType)
    {
        HttpRequest req = new HttpRequest("incMvShare");
        req.addParam("mid", worksID);
        req.addParam("platform", mediaType);
        // A logged-in share is reported with the current user id; otherwise "from" is 0.
        if (UserManager.getInstance().isLogin()) {
            req.addParam("from", UserManager.getInstance().getCurUser().getId());
        } else {
            req.addParam("from", 0);
        }
        // Sent through HttpClient with a ShareReportListener handling the reply.
        HttpClient.request(IchangApplication.getInstance(), req, new ShareReportListener());
    }

    /**
     * 注册分享的回调
     */
    public final void registerListener()
    {
        if (shareHelper != null)
        {
            // Hands the same ShareListener used for each share to ShareHelper.
            shareHelper.registerPostListener(postListener);
        }
    }

    /**
     * 显示分享窗口
     * 
     * @param content : 自定义的分享内容
     * @param extra : 自定义的分享附加信息
     * @param titleText : 窗口标题上的文字
     */
    public final void showWithContent(Object content, Object extra, String titleText)
    {
        shareContent = content;
        shareExtra = extra;
        // The grid uses four columns so the added SMS tile fits with the five platform tiles.
        gridView.setNumColumns(4);
        if (StringUtils.isNotEmpty(titleText))
        {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }
        actionView.setVisibility(View.GONE);
        // The SMS pair is created once and added only if it is absent, so repeated calls never
        // list SMS twice.
        if (smsItem == null)
        {
            smsItem = new Pair<Integer, String>(R.drawable.sms_from, "短信");
        }
        if (!shareItems.contains(smsItem))
        {
            shareItems.add(smsItem);
        }
        // Clearing both flags sends later shares through the plain share call.
        useCustomInfo = false;
        useDefaultInfo = false;

        this.show();
    }

    /**
     * 显示分享窗口
     * 
     * @param title : 分享的标题
     * @param url : 需要分享的链接
     * @param imageUrl : 需要分享的图片
     * @param content : 分享的文字内容
     * @param titleText : 窗口标题上的文字
     */
    public final void showWithUrl(String title, String url, String imageUrl, String content,
            String titleText)
    {
        // The title, link and image replace earlier values, and the String content takes the
        // single-text path in onClick.
        shareTitle = title;
        shareUrl = url;
        shareExtra = imageUrl;
        shareContent = content;
        gridView.setNumColumns(4);
        if (StringUtils.isNotEmpty(titleText))
        {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }
        actionView.setVisibility(View.GONE);
        if (smsItem == null)
        {
            smsItem = new Pair<Integer, String>(R.drawable.sms_from, "短信");
        }
        if (!shareItems.contains(smsItem))
        {
            shareItems.add(smsItem);
        }
        useCustomInfo = false;
        useDefaultInfo = false;

        this.show();
    }
}
