/*
 * Wraps one call to touchImage.applyTransform so it can be posted and run later, with the target
 * transform and back flag fixed when it is built.
 */
package com.iflytek.ichang.views;

/**
 * 图像动画过程中使用的Runnable
 * 
 */
final class ImageAnimRunnable implements Runnable
{
    final ImageTransform    target;
    final boolean                isBack;
    final ViewTouchImage touchImage;

    ImageAnimRunnable(ViewTouchImage touchImage, ImageTransform target, boolean isBack)
    {
        this.touchImage = touchImage;
        this.target = target;
        this.isBack = isBack;
    }

    @Override
    public final void run()
    {
        touchImage.applyTransform(target, isBack);
    }
}
