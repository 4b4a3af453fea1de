/*
 * Gives every LoadingLayout hook an empty body, so pulling, release, refreshing and reset leave
 * the view unchanged, and it reports 0 as its default drawable. Only subclasses or same-package
 * code can create it, through the protected constructor.
 */
package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;

public class ScaleLoadingLayout extends LoadingLayout {

	@Override
	protected final int getDefaultDrawableResId() {
		return 0;
	}

	@Override
	protected final void onLoadingDrawableSet(Drawable imageDrawable) {
		
	}

	@Override
	protected final void onPullImpl(float scaleOfLayout) {
	}

	@Override
	protected final void pullToRefreshImpl() {
		
	}

	@Override
	protected final void refreshingImpl() {
	}

	@Override
	protected final void releaseToRefreshImpl() {
	}

	@Override
	protected final void resetImpl() {
	}

	/**
	 * Passes null for every argument. All hooks are no-ops and getDefaultDrawableResId() returns 0.
	 */
	protected ScaleLoadingLayout() {
		super(null, null, null, null);
	}
}
