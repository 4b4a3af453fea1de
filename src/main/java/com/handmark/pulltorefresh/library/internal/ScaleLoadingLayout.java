package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;

public class ScaleLoadingLayout extends LoadingLayout {

	@Override
	protected final int e() {
		return 0;
	}

	@Override
	protected final void a(Drawable imageDrawable) {
		
	}

	@Override
	protected final void a(float scaleOfLayout) {
	}

	@Override
	protected final void a() {
		
	}

	@Override
	protected final void b() {
	}

	@Override
	protected final void c() {
	}

	@Override
	protected final void d() {
	}

	/**
	 * Passes null for every argument. All hooks are no-ops and e() returns 0.
	 */
	protected ScaleLoadingLayout() {
		super(null, null, null, null);
	}
}
