package com.iflytek.ichang.views;

/** One tag of a TagsView. */
public class TagItem {
    public final String id;
    public final String name;

    public TagItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
