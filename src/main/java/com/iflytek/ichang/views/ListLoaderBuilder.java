package com.iflytek.ichang.views;

import android.widget.BaseAdapter;
import android.widget.ListView;

/** Builds a list's ListLoader; build before the list gets its adapter. */
public class ListLoaderBuilder {
    /** Asked for the page again after a failure. */
    public interface PageCallback {
        void onPage();
    }

    private final PageCallback pageCallback;

    public ListLoaderBuilder(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public ListLoader build(ListView listView, BaseAdapter adapter) {
        return new ListLoader(listView, pageCallback);
    }
}
