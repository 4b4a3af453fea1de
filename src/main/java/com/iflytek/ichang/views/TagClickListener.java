/*
 * Click listener bound to one tag that passes it to the owning view's tag selection listener, if
 * one is set.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class TagClickListener implements View.OnClickListener
{
    final TagItem tag;
    final TagsView owner;

    TagClickListener(TagsView tagsView, TagItem tagItem)
    {
        owner = tagsView;
        tag = tagItem;
    }

    @Override
    public final void onClick(View v)
    {
        // The listener is read at click time, so one set after binding still receives clicks.
        if (owner.tagSelectListener != null) owner.tagSelectListener.onTagSelected(tag);
    }
}
