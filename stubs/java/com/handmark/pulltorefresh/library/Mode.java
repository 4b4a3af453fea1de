package com.handmark.pulltorefresh.library;

/** Stands in for the pull-to-refresh library's pull mode (Android-PullToRefresh). */
public enum Mode {
    PULL_FROM_START
}
