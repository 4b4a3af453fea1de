package com.iflytek.ichang.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/** Runs an int from one value to another over 300 ms on the UI thread and feeds it to a ScrollAnimListener. */
public final class ScrollAnimator {
    public static void start(int from, int to, final ScrollAnimListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(300);
        animator.addUpdateListener(a -> listener.onAnimUpdate((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                listener.onAnimEnd();
            }
        });
        animator.start();
    }
}
