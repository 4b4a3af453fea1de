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
 * Stands in for the pull-to-refresh library's header (Android-PullToRefresh, renamed in the app):
 * an image c, a label d_3 and a sub label e_3; the list drives the subclass's hooks through the
 * public methods.
 */
public abstract class LoadingLayout extends FrameLayout {
    protected ImageView c;
    protected TextView d_3;
    protected TextView e_3;

    public LoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ptr_header, this);
        c = findViewById(R.id.ptr_image);
        d_3 = findViewById(R.id.ptr_text);
        e_3 = findViewById(R.id.ptr_sub_text);
        Drawable drawable = context.getResources().getDrawable(e());
        c.setImageDrawable(drawable);
        a(drawable);
    }

    /** The default image. */
    protected abstract int e();

    /** The image was set. */
    protected abstract void a(Drawable drawable);

    /** Pulled this fraction of the header's height. */
    protected abstract void a(float scale);

    /** Pulled, not yet far enough. */
    protected abstract void a();

    /** Refreshing. */
    protected abstract void b();

    /** Far enough: releasing refreshes. */
    protected abstract void c();

    /** Back to the start. */
    protected abstract void d();

    public final void onPull(float scale) {
        a(scale);
    }

    public final void pullToRefresh() {
        a();
    }

    public final void refreshing() {
        b();
    }

    public final void releaseToRefresh() {
        c();
    }

    public final void reset() {
        d();
    }
}
