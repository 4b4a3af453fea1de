/*
 * A pull-to-refresh header that picks one of thirty still frames according to how far the layout
 * has been pulled. While refreshing, it swaps in a looping animation drawable, and on reset it
 * puts the first frame back. The constructor fills frameIds, and onPullImpl maps the pull scale
 * onto that array. refreshingImpl loads the animation once, keeps it in loadingDrawable and starts
 * it each time. resetImpl stops a running animation before restoring the image. The header text is
 * always hidden, and the sub-header follows showLastUpdated.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.Orientation;
import com.iflytek.akg.chang.R;

/**
 * 调整版本的pullrefresh
 */
public class FrameLoadingLayout extends LoadingLayout {
	private static final String TAG = FrameLoadingLayout.class.getSimpleName();

	private int[] frameIds;// 用于显示动画效果

	private Context context;

	private Drawable loadingDrawable;

	private boolean showLastUpdated = false;

	public FrameLoadingLayout(Context context) {
		this(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
	}

	public FrameLoadingLayout(Context context, AttributeSet attrs) {
		// Mode and orientation are fixed to pull-from-start and vertical; only the styled
		// attributes come from XML.
		this(context, Mode.PULL_FROM_START, Orientation.VERTICAL, context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh));
	}

	public FrameLoadingLayout(Context context, final Mode mode, final Orientation scrollDirection, final TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// Array order is the pull order: frame 01 shows at the start of the pull and frame 30 near
		// full extent.
		frameIds = new int[] { R.drawable.ptr_frame_01, R.drawable.ptr_frame_02, R.drawable.ptr_frame_03, R.drawable.ptr_frame_04, R.drawable.ptr_frame_05,
				R.drawable.ptr_frame_06, R.drawable.ptr_frame_07, R.drawable.ptr_frame_08, R.drawable.ptr_frame_09, R.drawable.ptr_frame_10,
				R.drawable.ptr_frame_11, R.drawable.ptr_frame_12, R.drawable.ptr_frame_13, R.drawable.ptr_frame_14, R.drawable.ptr_frame_15,
				R.drawable.ptr_frame_16, R.drawable.ptr_frame_17, R.drawable.ptr_frame_18, R.drawable.ptr_frame_19, R.drawable.ptr_frame_20,
				R.drawable.ptr_frame_21, R.drawable.ptr_frame_22, R.drawable.ptr_frame_23, R.drawable.ptr_frame_24, R.drawable.ptr_frame_25,
				R.drawable.ptr_frame_26, R.drawable.ptr_frame_27, R.drawable.ptr_frame_28, R.drawable.ptr_frame_29, R.drawable.ptr_frame_30};
		// Kept so refreshingImpl can look up the loading animation resource.
		this.context = context;
	}

	/**
	 * 初始化界面显示
	 */
	@Override
	protected final int getDefaultDrawableResId() {
		// Same resource as frameIds[0] and as the image resetImpl() restores.
		return R.drawable.ptr_frame_01;
	}

	@Override
	protected final void onLoadingDrawableSet(Drawable imageDrawable) {
		// 隐藏刷新文本,按设置显示刷新时间
		if (mHeaderText != null) {
			mHeaderText.setVisibility(View.GONE);
		}
		if (mSubHeaderText != null) {
			if (showLastUpdated) {
				mSubHeaderText.setVisibility(View.VISIBLE);
			} else {
				mSubHeaderText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 实现下拉是的动画
	 */
	@Override
	protected final void onPullImpl(float scaleOfLayout) {
		Log.i(TAG, "onPullImpl:"+scaleOfLayout);
		int index = (int) (frameIds.length * scaleOfLayout);
		if (index < 0) {
			index = 0;
		}
		index = frameIds.length <= index ?  frameIds.length-1 : index;
		if (mHeaderImage != null) {
			mHeaderImage.setImageResource(frameIds[index]);
		}
	}

	@Override
	protected final void pullToRefreshImpl() {

	}

	/**
	 * 加载时动画的显示
	 */
	@Override
	protected final void refreshingImpl() {
		Log.i(TAG, "refreshingImpl...");
		if (mHeaderImage != null) {
			 // Loaded only on the first refresh, so later refreshes reuse and restart the same
			 // drawable instance.
			 if (loadingDrawable == null) {
			 loadingDrawable = (AnimationDrawable)
			 context.getResources().getDrawable(R.drawable.ptr_loading);
			 }
			 
			 // Replace the drawable and start the animation
			 mHeaderImage.setImageDrawable(loadingDrawable);
			 if (loadingDrawable instanceof AnimationDrawable) {
				 ((AnimationDrawable) loadingDrawable).start();
			 }
		}
	}

	@Override
	protected final void releaseToRefreshImpl() {
	}

	/**
	 * 还原刷新开始前界面显示
	 */
	@Override
	protected final void resetImpl() {
		if (mHeaderImage != null) {
			Drawable drawable = mHeaderImage.getDrawable();
			// 当前图片为帧动画时先停止动画
	         if (null != drawable && drawable instanceof AnimationDrawable) {
	             ((AnimationDrawable) drawable).stop();
	             mHeaderImage.clearAnimation();
	         }
			mHeaderImage.setImageResource(R.drawable.ptr_frame_01);
		}
	}
}
