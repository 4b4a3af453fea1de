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
import com.handmark.pulltorefresh.library.ak;
import com.handmark.pulltorefresh.library.ao;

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
		this(context, Mode.PULL_FROM_START, Orientation.VERTICAL, context.obtainStyledAttributes(attrs, ao.a));
	}

	public FrameLoadingLayout(Context context, final Mode mode, final Orientation scrollDirection, final TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// Frame order matters: the pull scale picks an index into this array, so the first entry
		// shows at the start of a pull and the thirtieth at a full pull.
		frameIds = new int[] { ak.g, ak.h, ak.i, ak.j, ak.k, ak.l, ak.m, ak.n, ak.o, ak.p,
				ak.q, ak.r, ak.s, ak.t, ak.u, ak.v, ak.w, ak.x, ak.y, ak.z,
				ak.A, ak.B, ak.C, ak.D, ak.E, ak.F, ak.G, ak.H, ak.I, ak.J};
		this.context = context;
	}

	/**
	 * 初始化界面显示
	 */
	@Override
	protected final int e() {
		// Same resource as frameIds[0] and as the image d() restores.
		return ak.g;
	}

	@Override
	protected final void a(Drawable imageDrawable) {
		// 隐藏刷新文本,按设置显示刷新时间
		if (d_3 != null) {
			d_3.setVisibility(View.GONE);
		}
		if (e_3 != null) {
			if (showLastUpdated) {
				e_3.setVisibility(View.VISIBLE);
			} else {
				e_3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 实现下拉是的动画
	 */
	@Override
	protected final void a(float scaleOfLayout) {
		Log.i(TAG, "onPullImpl:"+scaleOfLayout);
		// Truncates toward zero. With 30 frames, a scale of 0.5 gives index 15, and 1.0 gives 30,
		// which is clamped to 29 below.
		int index = (int) (frameIds.length * scaleOfLayout);
		// Guards negative scales: -0.1 gives -3, which becomes 0.
		if (index < 0) {
			index = 0;
		}
		index = frameIds.length <= index ?  frameIds.length-1 : index;
		if (c != null) {
			c.setImageResource(frameIds[index]);
		}
	}

	@Override
	protected final void a() {

	}

	/**
	 * 加载时动画的显示
	 */
	@Override
	protected final void b() {
		Log.i(TAG, "refreshingImpl...");
		if (c != null) {
			 // Loaded once and reused on later refreshes. The cast throws if the resource is not a
			 // frame animation.
			 if (loadingDrawable == null) {
			 loadingDrawable = (AnimationDrawable)
			 context.getResources().getDrawable(ak.c);
			 }
			 
			 // Replace the drawable and start the animation
			 c.setImageDrawable(loadingDrawable);
			 if (loadingDrawable instanceof AnimationDrawable) {
				 ((AnimationDrawable) loadingDrawable).start();
			 }
		}
	}

	@Override
	protected final void c() {
	}

	/**
	 * 还原刷新开始前界面显示
	 */
	@Override
	protected final void d() {
		if (c != null) {
			Drawable drawable = c.getDrawable();
			// 当前图片为帧动画时先停止动画
	         if (null != drawable && drawable instanceof AnimationDrawable) {
	             ((AnimationDrawable) drawable).stop();
	             c.clearAnimation();
	         }
			c.setImageResource(ak.g);
		}
	}
}
