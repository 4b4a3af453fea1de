/*
 * Shows a drawable through a matrix built from one scale and a top-left offset, which only
 * applyTransform changes. Touches drag or pinch that state directly. Lifting the last finger
 * computes a bounded target and posts ten interpolated steps, each applying an ImageTransform.
 * Touches are ignored until the final step clears animating. A new drawable or a new view size
 * refits the image to the view.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that one finger drags and two fingers zoom. Let go, it goes back within bounds (a scale between fitting
 * the view and three times that; smaller than the view centred, else covering it) in ten ImageTransform steps, each
 * posted as an ImageAnimRunnable.
 */
public class ViewTouchImage extends ImageView {
    private static final int STEPS = 10;
    private final Matrix matrix = new Matrix();
    private float scale = 1;
    private float dx;
    private float dy;
    private float fitScale = 1;
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startScale;
    private boolean animating;

    public ViewTouchImage(Context context) {
        this(context, null);
    }

    public ViewTouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0) {
            return;
        }
        // Fits the whole image in: a 2000x2000 image in a 1000x500 view gets min(0.5, 0.25) =
        // 0.25, and is shown 500x500 at dx 250, dy 0.
        fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        applyTransform(new ImageTransform(fitScale, (getWidth() - d.getIntrinsicWidth() * fitScale) / 2,
                (getHeight() - d.getIntrinsicHeight() * fitScale) / 2), false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // During the spring-back every touch is swallowed, so the posted steps cannot fight a new
        // gesture.
        if (animating || getDrawable() == null) {
            return true;
        }
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_POINTER_DOWN:
            startDistance = distance(e);
            startScale = scale;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // The finger still down becomes the drag anchor. Returning early keeps index 0,
            // possibly the finger being lifted, from overwriting it below.
            int rest = e.getActionIndex() == 0 ? 1 : 0;
            lastX = e.getX(rest);
            lastY = e.getY(rest);
            return true;
        case MotionEvent.ACTION_MOVE:
            if (e.getPointerCount() > 1) {
                // the point between the fingers stays where it is
                float s = startScale * distance(e) / startDistance;
                float mx = (e.getX(0) + e.getX(1)) / 2;
                float my = (e.getY(0) + e.getY(1)) / 2;
                // With dx 0 at scale 1 and fingers at mx 100, going to scale 2 gives dx 100 - 100
                // * 2 = -100, so image x 100 still lies under the fingers.
                applyTransform(new ImageTransform(s, mx - (mx - dx) * s / scale, my - (my - dy) * s / scale), false);
            } else {
                applyTransform(new ImageTransform(scale, dx + e.getX() - lastX, dy + e.getY() - lastY), false);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            springBack();
            break;
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private void springBack() {
        Drawable d = getDrawable();
        // Clamps the scale to between fitting the view and three times that, keeping the view's
        // centre point fixed while rescaling.
        float s = Math.max(fitScale, Math.min(scale, fitScale * 3));
        float tx = bound(getWidth() / 2f - (getWidth() / 2f - dx) * s / scale, getWidth(), d.getIntrinsicWidth() * s);
        float ty = bound(getHeight() / 2f - (getHeight() / 2f - dy) * s / scale, getHeight(), d.getIntrinsicHeight() * s);
        animating = true;
        // Ten linear steps 20 ms apart, 200 ms in all; only the last one passes isBack true to
        // clear animating.
        for (int i = 1; i <= STEPS; i++) {
            float f = (float) i / STEPS;
            postDelayed(new ImageAnimRunnable(this, new ImageTransform(scale + (s - scale) * f, dx + (tx - dx) * f,
                    dy + (ty - dy) * f), i == STEPS), i * 20L);
        }
    }

    private static float bound(float offset, int view, float image) {
        // An image no larger than the view is centred; a larger one is held so no gap shows: with
        // view 1000 and image 1500, offset 100 gives 0 and offset -700 gives -500.
        return image <= view ? (view - image) / 2 : Math.max(view - image, Math.min(offset, 0));
    }

    /** Shows the image at the step; isBack marks the step that ends the way back. */
    void applyTransform(ImageTransform t, boolean isBack) {
        scale = t.scale;
        dx = t.dx;
        dy = t.dy;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        if (isBack) {
            animating = false;
        }
    }
}
