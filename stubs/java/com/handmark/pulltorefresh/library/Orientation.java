package com.handmark.pulltorefresh.library;

/** Stands in for the pull-to-refresh library's scroll direction (Android-PullToRefresh). */
public enum Orientation {
    VERTICAL
}
