package com.iflytek.ichang.views;

/** The share copy for one platform. */
public class ShareModel {
    public String title;
    public String text;
    public String url;
}
