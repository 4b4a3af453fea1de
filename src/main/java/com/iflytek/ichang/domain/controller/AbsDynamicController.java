/*
 * Shared controller for dynamic (post) lists: it shows the delete or report action sheet, opens
 * the dynamic detail page from list taps, and sends flowers either to a plain post or to the work
 * a post wraps. mTargetDynamicInfo records the post last acted on; showSendFlowerDialog or a start
 * method sets it before callSend reads it, and the refresh return hooks clear it. Subclasses
 * supply the activity, the start context, the detail request code and the step run after a
 * successful send. mIsSendingFlowers blocks a second flower request while one is pending, and both
 * send paths update the cached user's flower count from the response.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.android.volley.VolleyError;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.WorksCommentActivity;
import com.iflytek.ichang.activity.ReportType;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ActionSheet;
import com.iflytek.ichang.utils.DialogItemClickListener;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.AlertDialogHelper;
import com.iflytek.ichang.views.dialog.DynamicActionListener;
import com.iflytek.ichang.views.dialog.SendFlowerDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class AbsDynamicController implements IDynamicController,
        DialogItemClickListener, DynamicActionListener {
    /**
     * Set before a flower request goes out and reset in its callback once the response is handled,
     * so sends attempted in between are ignored.
     */
    boolean mIsSendingFlowers = false;
    /**
     * Created on the first showSendFlowerDialog and reused afterwards; this controller is
     * registered as its listener.
     */
    private SendFlowerDialog mSendFlowerDialog;
    /**
     * Built on the first animation and reused; its end listener hides the panel view that was
     * passed on that first call.
     */
    private AnimationSet mFlowerAnimSet;
	/**
	 * Post the user last acted on; callSend reads it to choose the flower target, and the refresh
	 * hooks set it back to null.
	 */
	protected PublicDynamicInfo mTargetDynamicInfo;
	private AdapterView.OnItemClickListener mDynamicItemClickListener;

	@Override
	public void showDynamicBottomMenu(PublicDynamicInfo dynamicInfo) {
		if (dynamicInfo == null) {
			return;
		}
		// Only the signed-in author is offered delete; everyone else, signed-out users included,
		// is offered report. The Pair's first value (0 delete, 1 report) tells onClickItem what
		// the sheet's single action button means.
		if (UserManager.getInstance().isLogin() && dynamicInfo.uid == UserManager.getMyUserInfo().getId()) {
			ActionSheet.show(new String[] { "删除动态" }, "取消", this,
					new Pair<Integer, PublicDynamicInfo>(0, dynamicInfo));
		} else {
			ActionSheet.show(new String[] { "举报" }, "取消", this, new Pair<Integer, PublicDynamicInfo>(1, dynamicInfo));
		}
	}

	/**
	 * 删除自己的动态
	 */
	public abstract void deleteSelfDynamic(PublicDynamicInfo dynamicInfo);

	/**
	 * 删除动态确认对话框
	 */
	@Override
	public void showDeleteDynamicDialog(PublicDynamicInfo dynamicInfo) {
		// The dynamic is passed as the dialog's data and handed back to the listener, so index 0
		// deletes exactly the item shown; any other index does nothing.
		AlertDialogHelper.showDialog("确认删除该动态？", "删除动态后，你的好友则无法看到该动态",
				new String[] { "删除", "取消" }, new DialogItemClickListener() {
					@Override
					public void onClickItem(View v, int index, Object data) {
						switch (index) {
						case 0:
							// 删除自己的动态
							if (data != null && data instanceof PublicDynamicInfo) {
								deleteSelfDynamic((PublicDynamicInfo) data);
							}
							break;
						default:
							break;
						}

					}
				}, true, true, dynamicInfo);
	}

	/**
	 * ActionSheet 功能列表项点击事件
	 * 数据为Pair<Integer, PublicDynamicInfo>，Integer代表删除，举报等按钮，PublicDynamicInfo代表动态信息
	 */
	@Override
	public void onClickItem(View v, int position, Object data) {
		// Ignores data that was not built as a Pair by showDynamicBottomMenu.
		if (data == null || !(data instanceof Pair<?, ?>)) {
			return;
		}
		// Unchecked cast: assumes the Pair holds an Integer action code and a PublicDynamicInfo.
		Pair<Integer, PublicDynamicInfo> wrapData = (Pair<Integer, PublicDynamicInfo>) data;
		int actionSheetBtnIndex = wrapData.first;
		PublicDynamicInfo targetDynamicInfo = wrapData.second;
		if (targetDynamicInfo == null) {
			return;
		}
		switch (actionSheetBtnIndex) {
		case 0:// 删除
			// Acts only on button 0, the one action button in each sheet.
			if (position == 0) {
				if (getActivityContext() instanceof HomeActivity
						|| getActivityContext() instanceof DynamicDetailActivity) {
					// The analytics event is sent only when the host is the home or dynamic detail
					// page.
					MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSY_004");
				}
				showDeleteDynamicDialog(targetDynamicInfo);
			}
			break;
		case 1:// 举报
			if (position == 0) {
				if (getActivityContext() instanceof HomeActivity
						|| getActivityContext() instanceof DynamicDetailActivity) {
					MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSY_003");
				}
				reportDynamic(targetDynamicInfo);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 举报动态
	 */
	private void reportDynamic(PublicDynamicInfo targetDynamicInfo) {
		if (targetDynamicInfo == null) {
			return;
		}
		// Plain posts are reported by their own uuid; posts wrapping a work are reported as the
		// work, and nothing happens if the work has no uuid.
		if (targetDynamicInfo.isNormalDynamic()) {
			ReportListActivity.start(getActivityContext(), targetDynamicInfo.uuid, ReportType.dynamic);
		} else {
			Object infoData = targetDynamicInfo.getInfoData();
			if (infoData != null && infoData instanceof WorksInfo) {
				WorksInfo worksInfo = (WorksInfo) infoData;
				if (worksInfo != null && StringUtils.isNotEmpty(worksInfo.uuid)) {
					ReportListActivity.start(getActivityContext(), worksInfo.uuid, ReportType.works);
				}
			}
		}
	}

	@Override
	public void startDynamicDetailActivity(PublicDynamicInfo dynamicInfo) {
		// Delegates with source -1.
		startDynamicDetailActivityForResult(dynamicInfo, -1);
	}

	@Override
	public void startDynamicDetailActivityForResult(PublicDynamicInfo dynamicInfo, int source) {
		// Recorded before the launch so the post is still known when the detail page returns.
		mTargetDynamicInfo = dynamicInfo;
		DynamicDetailActivity.start(getStartActivitySourceContext(), dynamicInfo, source, getDynamicDetailRequestCode());
	}

	/**
	 * 获取启动的activity的上下文
	 */
	public abstract Object getStartActivitySourceContext();

	/**
	 * 获取打开动态详情使用的requestCode
	 */
	public abstract int getDynamicDetailRequestCode();


	@Override
	public void showSendFlowerDialog(PublicDynamicInfo dynamicInfo) {//点击送花按钮
		// The dialog is created once, and the controller registers itself as its listener.
		if (mSendFlowerDialog == null) {
		    mSendFlowerDialog = new SendFlowerDialog(getActivityContext());
		    mSendFlowerDialog.setListener(this);
		}
		// Avoids showing a dialog that is already visible.
		if (!mSendFlowerDialog.isShowing()) {
			mSendFlowerDialog.show();
		}
		// Set after showing; callSend reads it when the send is confirmed.
		mTargetDynamicInfo = dynamicInfo;
	}

	@Override
	public void startWorkDetailActivity(PublicDynamicInfo dynamicInfo) {
		// Only posts whose data is a WorksInfo are remembered; any other post leaves the previous
		// target in place.
		if (dynamicInfo != null && dynamicInfo.infoData != null && dynamicInfo.infoData instanceof WorksInfo) {
			mTargetDynamicInfo = dynamicInfo;
		}

	}

	@Override
	public void startWorkCommentActivity(PublicDynamicInfo dynamicInfo) {
		if (dynamicInfo != null && dynamicInfo.infoData != null && dynamicInfo.infoData instanceof WorksInfo) {
			WorksInfo itemData = (WorksInfo) dynamicInfo.infoData;
			if (itemData != null && StringUtils.isNotEmpty(itemData.uuid)) {
				mTargetDynamicInfo = dynamicInfo;
				WorksCommentActivity.start(getStartActivitySourceContext(), 257, itemData.uuid, 1);
			}
		}
	}

	/**
	 * 从作品详情页面返回
	 */
	public void refreshDynamicFromWorkDetail(long flowerNum,long commentNum) {
		mTargetDynamicInfo = null;
	}

	/**
	 * 从作品评论页面返回
	 */
	public void refreshDynamicFromWorkComment() {
		mTargetDynamicInfo = null;
	}

	/**
	 * 从动态详情页面返回
	 */
	public void refreshDynamicFromDynamicDetail(PublicDynamicInfo dynamicInfo) {
		this.mTargetDynamicInfo = null;
	}

	@Override
	public void callSend(long sendFlowerCount) {
		// With no target, for example after a refresh hook cleared it, the send fails with a
		// toast.
		if (mTargetDynamicInfo == null) {
			ToastUtils.show("送花失败,请稍后重试!");
			return;
		}
		if (getActivityContext() instanceof DynamicDetailActivity) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_011");
		}
		// Signed-out users are sent to login and this send is dropped.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
			return;
		}
		int fromUid = UserManager.getMyUserInfo().getId();
		// targetDynamicInfo所指向的动态可能是普通动态，作品等
		Object infoDataObj = mTargetDynamicInfo.getInfoData();
		// Plain posts, and posts with no data, use the dynamic endpoint with the user's current
		// flower balance; otherwise the data is treated as a WorksInfo.
		if (mTargetDynamicInfo.isNormalDynamic() || infoDataObj == null) {// 普通的动态
			sendFlowerToDynamic(fromUid, mTargetDynamicInfo, sendFlowerCount, UserManager.getMyUserInfo().flower);
		} else {// 作品
			// 送花的toUid为动态发布者的uid
			((WorksInfo) infoDataObj).uid = mTargetDynamicInfo.uid;
			sendFlowerToWork(fromUid, (WorksInfo) infoDataObj, sendFlowerCount);
		}
	}

	private void sendFlowerToDynamic(int fromUid, final PublicDynamicInfo targetDynamicInfo, final long sendFlowerCount,
			final long curFlowerNum) {
		// The call is silently dropped while another flower request is pending.
		if (!mIsSendingFlowers) {
			mIsSendingFlowers = true;
			HttpRequest httpRequest = new HttpRequest(ApiPaths.SEND_FLOWER_TO_DYNAMIC);
			httpRequest.addParam("from", fromUid);
			httpRequest.addParam("to", targetDynamicInfo.uid);
			httpRequest.addParam("did", targetDynamicInfo.uuid);
			httpRequest.addParam("count", sendFlowerCount);
			// Sends the sender's current cached balance alongside the amount.
			httpRequest.addParam("totalCount", curFlowerNum);
			HttpClient.request(getActivityContext(), httpRequest, new CrashUploadCallback() {
				@Override
				public void resultUI(VolleyError vError, HttpResponse response) {
					// If the activity is finishing, the response is dropped before any state
					// changes, including the mIsSendingFlowers reset.
					if (getActivityContext().isFinishing()) {
						return;
					}
					if (response.result.isSuccess()) {
						MobclickAgent.onEvent(IchangApplication.getInstance(), "QJTJ006");
						if (getActivityContext() instanceof HomeActivity) {
							MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_007");
						}
						try {
							// A balance from the server wins; otherwise the amount is subtracted
							// locally, e.g. 10 minus a send of 3 leaves 7. A non-numeric value
							// makes Integer.valueOf throw, which is only logged and leaves the
							// count unchanged.
							String flowerStr = response.result.getBodyValue("flowerNum");
							if (StringUtils.isNotEmpty(flowerStr)) {
								// 更新鲜花
								UserManager.getMyUserInfo().flower = Integer.valueOf(flowerStr);
							} else {
								User myUserInfo = UserManager.getMyUserInfo();
								myUserInfo.flower = (int) (myUserInfo.flower - sendFlowerCount);
							}
						} catch (Exception e) {
							LogUtils.error("sendFlower", LogUtils.getStackTraceString(e));
						}
					}
					// Reset before the success hook runs, so the hook may start another send.
					mIsSendingFlowers = false;
					if (response.result.isSuccess()) {
						MobclickAgent.onEvent(IchangApplication.getInstance(), "T009");
                        sendFlowerSuccess(targetDynamicInfo,sendFlowerCount);
					} else {
						// -108 means flowers were already sent today; 404 means the balance is too
						// low, and the cached balance is set to 0.
						if (response.result.status == -108) {
							ToastUtils.show("今天你已经送过花了，明天再来吧!");
						} else if (response.result.status == 404) {// 鲜花数量不足
							ToastUtils.show("当前鲜花数量不足!");
							UserManager.getMyUserInfo().flower = 0;
						}  else {
							ToastUtils.show("送花失败,请稍后重试!");
						}
					}
				}
			});
		}
	}

	/**
	 * Hook run only after a successful response, with the post that was targeted when the request
	 * was made.
	 */
	protected abstract void sendFlowerSuccess(PublicDynamicInfo targetDynamicInfo,long flowerCount);

	private void sendFlowerToWork(int fromUid, WorksInfo worksInfo, final long sendFlowerCount) {
		if (!mIsSendingFlowers) {
			mIsSendingFlowers = true;
			// Captured now so the callback reports the targeted post even if mTargetDynamicInfo
			// changes or is cleared before the response arrives.
			final PublicDynamicInfo targetDynamicInfo = mTargetDynamicInfo;
			HttpRequest httpRequest = new HttpRequest(ApiPaths.SEND_FLOWER_TO_WORK);
			httpRequest.addParam("from", fromUid);
			// callSend set this uid to the post author's uid.
			httpRequest.addParam("to", worksInfo.uid);
			httpRequest.addParam("count", sendFlowerCount);
			httpRequest.addParam("mvid", worksInfo.uuid);
			HttpClient.request(getActivityContext(), httpRequest, new CrashUploadCallback() {

				@Override
				public void resultUI(VolleyError vError, HttpResponse response) {
					if (getActivityContext().isFinishing()) {
						return;
					}
					if (response.result.isSuccess()) {
						MobclickAgent.onEvent(IchangApplication.getInstance(), "QJTJ006");
						if (getActivityContext() instanceof HomeActivity
								|| getActivityContext() instanceof DynamicDetailActivity) {
							MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYYP_004");
						}
						try {
							String flowerStr = response.result.getBodyValue("flowerNum");
							if (StringUtils.isNotEmpty(flowerStr)) {
								// 更新鲜花
								UserManager.getMyUserInfo().flower = Integer.valueOf(flowerStr);
							} else {
								User myUserInfo = UserManager.getMyUserInfo();
								myUserInfo.flower = (int) (myUserInfo.flower - sendFlowerCount);
							}
						} catch (Exception e) {
							LogUtils.error("sendFlower", LogUtils.getStackTraceString(e));
						}
					}
					mIsSendingFlowers = false;
					if (response.result.isSuccess()) {
						MobclickAgent.onEvent(IchangApplication.getInstance(), "T009");
						sendFlowerSuccess(targetDynamicInfo, sendFlowerCount);
					} else {
						if (response.result.status == -108) {
							ToastUtils.show("今天你已经送过花了，明天再来吧!");
						} else if (response.result.status == 404) {// 鲜花数量不足
							ToastUtils.show("当前鲜花数量不足!");
							UserManager.getMyUserInfo().flower = 0;
						} else {
							ToastUtils.show("送花失败,请稍后重试!");
						}
					}
				}
			});
		}
	}

	@Override
	public AdapterView.OnItemClickListener getOnDynamicItemClickListener() {
		// Created on the first call, then the same instance is returned each time.
		if(mDynamicItemClickListener == null) {
			mDynamicItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Items that are not PublicDynamicInfo are ignored.
					Object item = parent.getItemAtPosition(position);
					if(item != null && item instanceof PublicDynamicInfo) {
						Object workinfo = ((PublicDynamicInfo)item).getInfoData();
						// Plain posts open the detail page with source -1; work posts go to
						// startWorkDetailActivity only when their data is a WorksInfo.
						if (((PublicDynamicInfo)item).isNormalDynamic()) {// 普通动态
							if (getActivityContext() instanceof HomeActivity
									|| getActivityContext() instanceof DynamicDetailActivity) {
								MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYPT_001");
							}
							startDynamicDetailActivityForResult(((PublicDynamicInfo) item), -1);
						} else {// 作品
							if (getActivityContext() instanceof HomeActivity
									|| getActivityContext() instanceof DynamicDetailActivity) {
								MobclickAgent.onEvent(IchangApplication.getInstance(), "DTSYYP_001");
							}
							if (workinfo != null && workinfo instanceof WorksInfo) {
								startWorkDetailActivity((PublicDynamicInfo) item);
							}
						}
					}
				}
			};
		}
		return mDynamicItemClickListener;
	}

	/**
	 * 播放送花动画
	 */
	public void displaySendFlowerAnimation(final View flowerPanelView , TextView flowerNumTv , ImageView flowerIv ,long flowerNumber) {
		// With no live activity, the panel is hidden and no animation runs.
		if (getActivityContext() == null || getActivityContext().isFinishing()) {
			if(flowerPanelView != null){
				flowerPanelView.clearAnimation();
				flowerPanelView.setVisibility(View.GONE);
			}
			return;
		}
		// E.g. 5 gives "5朵鲜花".
		flowerNumTv.setText(flowerNumber + "朵鲜花");
		// Later calls restart the cached set on the given view.
		if(mFlowerAnimSet != null){
			flowerPanelView.clearAnimation();
			flowerPanelView.setVisibility(View.VISIBLE);
			flowerPanelView.startAnimation(mFlowerAnimSet);
		}else{
			((BaseFragmentActivity)getActivityContext()).displayImage(flowerIv, R.drawable.send_flower_image);
			// false means each child animation keeps its own interpolator.
			mFlowerAnimSet = new AnimationSet(false);
			mFlowerAnimSet.setAnimationListener(new AnimationListener() {
	
				@Override
				public void onAnimationStart(Animation animation) {
				}
	
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
	
				@Override
				public void onAnimationEnd(Animation animation) {
	
					// Hides the panel captured when the set was built.
					flowerPanelView.clearAnimation();
					flowerPanelView.setVisibility(View.GONE);
				}
			});
			// Grows from 40% to full size around the view's center over 2 seconds while
			// decelerating; at the same time the alpha animation fades the view from opaque to
			// clear.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(2000);
			scaleAnimation.setInterpolator(new DecelerateInterpolator());
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(2000);
			mFlowerAnimSet.addAnimation(scaleAnimation);
			mFlowerAnimSet.addAnimation(alphaAnimation);
			flowerPanelView.clearAnimation();
			flowerPanelView.setVisibility(View.VISIBLE);
			flowerPanelView.startAnimation(mFlowerAnimSet);
		}
	}

	/**
	 * Stops any running animation and hides the panel; a null view is ignored.
	 */
	public void hideSendFlowerUI(View flowerPanelView) {
		if(flowerPanelView != null){
			flowerPanelView.clearAnimation();
			flowerPanelView.setVisibility(View.GONE);
		}
	}
}
