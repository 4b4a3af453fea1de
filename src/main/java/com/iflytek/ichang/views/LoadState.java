package com.iflytek.ichang.views;

/** A paged list's state, with the text its footer shows. */
public enum LoadState {
    idle(""), load("加载中…"), noMore("没有更多"), error("加载失败，点击重试");

    final String text;

    LoadState(String text) {
        this.text = text;
    }
}
