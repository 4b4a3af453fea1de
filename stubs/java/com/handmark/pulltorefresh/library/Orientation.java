package com.handmark.pulltorefresh.library;

/** Stands in for the pull-to-refresh library's scroll direction (Android-PullToRefresh, renamed in the app). */
public enum Orientation {
    VERTICAL
}
