/*
 * Moves a header and one content view by touch. The header sits just above the group's top, so it
 * shows only as scrollY goes negative, between minScrollY and 0; pushing the content up sets its
 * translationY instead. onInterceptTouchEvent decides when to take the gesture, onTouchEvent moves
 * things at half the finger's distance, and release starts a ScrollAnimator; touches are ignored
 * while animating is true.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ichang.utils.AppUtil;
import com.iflytek.ichang.utils.ScrollAnimator;

/**
 * A header above one content view. Pulling down shows the header (down to minScrollY); let go past half of it, the
 * header opens, else it springs back; pulling an open header up closes it. Pushed up, the content moves and springs
 * back. Screens add their views to {@link #getHeaderView()} and the content with addView.
 */
public class TelescopicViewGroup extends ViewGroup {
    final TelescopicHeader headerView;
    View scrollTarget;
    int minScrollY;
    boolean expanded;
    private boolean animating;
    private float lastY;

    public TelescopicViewGroup(Context context) {
        this(context, null);
    }

    public TelescopicViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TelescopicHeader(context);
        addView(headerView);
        // The header opens at most 80 dp; letting go past half of that opens it.
        minScrollY = -AppUtil.dp2px(context, 80);
    }

    public TelescopicHeader getHeaderView() {
        return headerView;
    }

    @Override
    public void onViewAdded(View child) {
        // The header also arrives here when the constructor adds it; any other child becomes the
        // target, and the last one added wins.
        if (child != headerView) {
            scrollTarget = child;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        // Unspecified height lets the header take its natural height, while the content fills the
        // group exactly.
        headerView.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (scrollTarget != null) {
            scrollTarget.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Placed from minus its own height to 0, above the visible area.
        headerView.layout(0, -headerView.getMeasuredHeight(), r - l, 0);
        if (scrollTarget != null) {
            scrollTarget.layout(0, 0, r - l, b - t);
        }
        post(new ScrollOffsetRunnable(this, minScrollY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !animating && scrollTarget != null) {
            float dy = e.getY() - lastY;
            // Takes the gesture when the header is partly open, when pulling down with the content
            // at its top, or when pushing up with the content at its bottom. lastY is not updated
            // here, so dy is measured from the touch down.
            return getScrollY() < 0 || dy > 0 && !scrollTarget.canScrollVertically(-1)
                    || dy < 0 && !scrollTarget.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (animating || scrollTarget == null) {
            return false;
        }
        // Halved to slow the movement: with minScrollY -240, scrollY -100 and the finger 60 px
        // lower, dy is 30 and the new scroll is -130, clamped between -240 and 0.
        float dy = (e.getY() - lastY) / 2;
        lastY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (getScrollY() < 0 || dy > 0 && scrollTarget.getTranslationY() == 0) {
                applyScroll((int) Math.max(minScrollY, Math.min(0, getScrollY() - dy)));
            } else {
                offsetTarget(scrollTarget, (int) Math.max(minScrollY, Math.min(0, scrollTarget.getTranslationY() + dy)));
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            release();
        }
        return true;
    }

    private void release() {
        int y = getScrollY();
        int offset = (int) scrollTarget.getTranslationY();
        // With minScrollY -240 the threshold is -120, so letting go at -130 opens the header and
        // letting go at -100 springs it back.
        boolean open = y <= minScrollY / 2;
        if (offset < 0) {
            ScrollAnimator.start(offset, 0, new TransitionListener(this));
        } else if (open || expanded) {
            expanded = open;
            ScrollAnimator.start(y, open ? minScrollY : 0, new ScrollEndListener(this));
        } else if (y < 0) {
            ScrollAnimator.start(y, 0, new ScrollBridge(this));
        } else {
            // Nothing moved, so animating stays false.
            return;
        }
        animating = true;
    }

    void applyScroll(int value) {
        scrollTo(0, value);
        headerView.setReady(value <= minScrollY / 2);
    }

    void resetScroll() {
        scrollTo(0, 0);
        headerView.resetState();
        onScrollFinished();
    }

    void offsetTarget(View target, int value) {
        target.setTranslationY(value);
    }

    void onScrollFinished() {
        animating = false;
    }
}
