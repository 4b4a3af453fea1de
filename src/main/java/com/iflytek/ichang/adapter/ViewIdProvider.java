package com.iflytek.ichang.adapter;

/** Data that names the layout of its own row; UserListAdapter inflates it. */
public interface ViewIdProvider {
    int getViewId();
}
