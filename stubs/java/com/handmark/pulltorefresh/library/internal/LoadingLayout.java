package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.Orientation;
import com.iflytek.akg.chang.R;

/**
 * Stands in for the pull-to-refresh library's header (Android-PullToRefresh): an image, a label
 * and a sub label; the list drives the subclass's hooks through the public methods.
 */
public abstract class LoadingLayout extends FrameLayout {
    protected ImageView mHeaderImage;
    protected TextView mHeaderText;
    protected TextView mSubHeaderText;

    public LoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ptr_header, this);
        mHeaderImage = findViewById(R.id.ptr_image);
        mHeaderText = findViewById(R.id.ptr_text);
        mSubHeaderText = findViewById(R.id.ptr_sub_text);
        Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    /** The default image. */
    protected abstract int getDefaultDrawableResId();

    /** The image was set. */
    protected abstract void onLoadingDrawableSet(Drawable drawable);

    /** Pulled this fraction of the header's height. */
    protected abstract void onPullImpl(float scale);

    /** Pulled, not yet far enough. */
    protected abstract void pullToRefreshImpl();

    /** Refreshing. */
    protected abstract void refreshingImpl();

    /** Far enough: releasing refreshes. */
    protected abstract void releaseToRefreshImpl();

    /** Back to the start. */
    protected abstract void resetImpl();

    public final void onPull(float scale) {
        onPullImpl(scale);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void reset() {
        resetImpl();
    }
}
