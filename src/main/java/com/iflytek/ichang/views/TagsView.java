/*
 * A LinearLayout, horizontal by default, that builds one padded TextView per tag and gives each
 * one a TagClickListener holding this view and that tag.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.utils.AppUtil;

import java.util.List;

/** A row with one text per tag; a tap reports that tag to the TagSelectListener. */
public class TagsView extends LinearLayout {
    TagSelectListener tagSelectListener;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<TagItem> tags) {
        // Drops the previous tags, so each call replaces the whole row.
        removeAllViews();
        int padding = AppUtil.dp2px(getContext(), 8);
        for (TagItem tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.name);
            // 8 dp to the sides and half of that, 4 dp, above and below.
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setOnClickListener(new TagClickListener(this, tag));
            addView(view);
        }
    }

    public void setTagSelectListener(TagSelectListener listener) {
        tagSelectListener = listener;
    }
}
