/*
 * Robolectric shadow that backs every SurfaceView with one fixed 480x800 ARGB bitmap. The holder
 * hands out canvases that draw straight into that bitmap and counts each posted frame. Attaching
 * the view fires surfaceCreated on every registered callback, so drawing loops start as they would
 * on a device.
 */
package com.iflytek.ichang.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** Stands in for the display: a SurfaceView's surface is a bitmap, created when the view is attached. */
@Implements(SurfaceView.class)
public class BitmapSurface extends ShadowSurfaceView {
    final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    /**
     * Volatile because tests poll it from their own thread while another thread posts frames.
     */
    volatile int frames;
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }
    };

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }
}
