package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.FrameLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Stands in for the pull-to-refresh library's list (Android-PullToRefresh): a
 * ListView under a FrameLoadingLayout header that a pull down from the list's top opens (at half
 * the finger's way); released past the header's height, it refreshes until onRefreshComplete(). Row positions
 * are the adapter's.
 */
public class PullToRefreshListView extends LinearLayout {
    private final LoadingLayout header;
    private final ListView list;
    private final int height;
    private final int touchSlop;
    private OnRefreshListener2<ListView> listener;
    private float downY;
    private boolean past;
    private boolean refreshing;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        height = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new FrameLoadingLayout(context);
        addView(header, LayoutParams.MATCH_PARENT, 0);
        list = new ListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        this.listener = listener;
    }

    /** The refresh is done: the header closes (posted, so the listener may call it at once). */
    public void onRefreshComplete() {
        post(() -> {
            refreshing = false;
            close();
        });
    }

    private void close() {
        header.reset();
        header.getLayoutParams().height = 0;
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && event.getY() - downY > touchSlop
                && (list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        float pull = Math.max(0, event.getY() - downY) / 2;
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            header.getLayoutParams().height = (int) Math.min(pull, height);
            header.requestLayout();
            header.onPull(pull / height);
            if (past != pull >= height) {
                past = !past;
                if (past) {
                    header.releaseToRefresh();
                } else {
                    header.pullToRefresh();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (past) {
                past = false;
                refreshing = true;
                header.refreshing();
                listener.onPullDownToRefresh();
            } else {
                close();
            }
            break;
        }
        return true;
    }
}
