package com.iflytek.ichang.views;

/** One step of a ViewTouchImage: the image's scale and where its top-left corner is. */
final class ImageTransform {
    final float scale;
    final float dx;
    final float dy;

    ImageTransform(float scale, float dx, float dy) {
        this.scale = scale;
        this.dx = dx;
        this.dy = dy;
    }
}
