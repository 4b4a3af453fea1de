/*
 * Supplies the floating drag image for a ListView. onCreateFloatView snapshots the row at an
 * adapter position into a bitmap. It shows that bitmap in an ImageView: either one of its own, or
 * one found in an inflated layout when setDefaultLayout was called first. The float view is
 * created once and reused, with its ImageView kept as the view's tag. onDestroyFloatView clears
 * and recycles the bitmap, so each create needs a matching destroy, and getFloatViewHeight needs a
 * float view to have been created.
 */
package com.iflytek.ktv.dslv;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.akg.chang.R;

public class FloatViewManager implements FloatViewCallbacks {
    private Bitmap floatBitmap;

    private ListView listView;

    private View floatView;

    private int layoutResId = 0;
    private int imageResId = 0;
    private int backgroundColor = Color.WHITE;

    public FloatViewManager(ListView lv) {
        listView = lv;
    }

    public final void setBackgroundColor(int color) {
        backgroundColor = color;
    }


    // Use the default item layout and its image view for the float view.
    public final void setDefaultLayout() {
        layoutResId = R.layout.dslv_float_item;
        imageResId = R.id.dslv_float_image;
    }


    @Override
    public final View onCreateFloatView(int position) {
        // Converts an adapter position to a child index: add the header count, subtract the first
        // visible position, e.g. position 5 with 1 header and first visible 3 gives child 3; rows
        // off screen yield null.
        View v = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());

        if (v == null) {
            return null;
        }

        // The row is un-pressed before capture so the snapshot shows no pressed highlight.
        v.setPressed(false);

        v.setDrawingCacheEnabled(true);

        // The cache is copied before the cache is disabled on the next line, since disabling it
        // releases the cached bitmap.
        floatBitmap = Bitmap.createBitmap(v.getDrawingCache());

        v.setDrawingCacheEnabled(false);

        ImageView iv = null;
        // The float view is built only on first use; the layout choice is read at that point, so
        // later setDefaultLayout calls have no effect.
        if (floatView == null) {
            if (layoutResId != 0) {
                floatView = LayoutInflater.from(listView.getContext()).inflate(layoutResId, null);
                iv = (ImageView) floatView.findViewById(imageResId);
            } else {
                iv = new ImageView(listView.getContext());
                floatView = iv;
            }
            // Storing the ImageView as the tag lets later calls, destroy and height lookup reach
            // it without searching the layout.
            floatView.setTag(iv);
        } else {
            iv = (ImageView) floatView.getTag();
        }


        iv.setBackgroundColor(backgroundColor);
        iv.setImageBitmap(floatBitmap);

        // An ImageView of its own is sized exactly to the captured row and has its padding
        // cleared.
        if (layoutResId == 0) {
            iv.setPadding(0, 0, 0, 0);
            iv.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));
        }
        return floatView;
    }

    @Override
    public void onDragFloatView(Point floatPoint) {

    }

    @Override
    public final void onDestroyFloatView() {
        ((ImageView) floatView.getTag()).setImageDrawable(null);

        floatBitmap.recycle();
        floatBitmap = null;
    }

    @Override
    public final int getFloatViewHeight() {
        return ((ImageView) floatView.getTag()).getMeasuredHeight();
    }
}
