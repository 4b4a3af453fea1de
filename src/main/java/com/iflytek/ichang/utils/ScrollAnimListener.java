package com.iflytek.ichang.utils;

/** Follows a ScrollAnimator on the UI thread. */
public interface ScrollAnimListener {
    /** Once per frame, with the frame's value. */
    void onAnimUpdate(int value);

    /** Once, after the last value. */
    void onAnimEnd();
}
