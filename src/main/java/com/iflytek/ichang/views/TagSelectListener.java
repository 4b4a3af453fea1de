package com.iflytek.ichang.views;

/**
 * 标签选择监听器定义
 * 
 */
public interface TagSelectListener
{
    /**
     * 当某个标签被选中的时候调用
     * 
     * @param tag 被选中的标签
     */
    void onTagSelected(TagItem tag);
}
