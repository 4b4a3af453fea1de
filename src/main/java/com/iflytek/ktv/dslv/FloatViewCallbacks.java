package com.iflytek.ktv.dslv;

import android.graphics.Point;
import android.view.View;

/** What a drag-sort list asks of the view that follows the finger while a row is dragged. */
public interface FloatViewCallbacks {
    /** The view to drag for the row at this adapter position, or null. */
    View onCreateFloatView(int position);

    void onDragFloatView(Point floatPoint);

    void onDestroyFloatView();

    int getFloatViewHeight();
}
