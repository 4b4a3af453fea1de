/*
 * Drives paging for a ListView through its scroll callbacks and a footer view. The owner calls
 * setState to change the state and the footer text. While the state is idle, each scroll callback
 * with the last row in view calls the OnLoadMoreListener, and a footer tap in the error state
 * calls the PageCallback.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.akg.chang.R;

/**
 * Pages a list: a footer (not an item) shows the state; reaching the last row while idle asks for
 * the next page, and a tap on the footer after a failure asks for the page again.
 */
public class ListLoader implements AbsListView.OnScrollListener, View.OnClickListener {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final ListLoaderBuilder.PageCallback pageCallback;
    private final TextView footerText;
    private LoadState state = LoadState.idle;
    private OnLoadMoreListener loadMoreListener;

    ListLoader(ListView listView, ListLoaderBuilder.PageCallback pageCallback) {
        this.pageCallback = pageCallback;
        FooterLayout footer = new FooterLayout(listView.getContext());
        footerText = footer.findViewById(R.id.pull_footer_text);
        footer.setOnClickListener(this);
        // Added as not selectable and with no data; setOnScrollListener replaces any scroll
        // listener the list already had.
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isLoading() {
        return state == LoadState.load;
    }

    public void setState(LoadState state) {
        this.state = state;
        footerText.setText(state.text);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total counts the footer: with 10 rows plus the footer, first 5 and 6 visible gives
        // 11 and fires. It fires again on every scroll callback until the state leaves idle, so
        // the listener should set load first.
        if (state == LoadState.idle && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onClick(View v) {
        if (state == LoadState.error) {
            pageCallback.onPage();
        }
    }
}
