package com.iflytek.ichang.views;

/**
 * 触摸滚动监听器
 * 
 */
public interface TouchScrollListener
{
    /**
     * 滚动更新事件
     * 
     * @param x x轴坐标
     * @param y y轴坐标
     */
    void onScrolled(int x, int y);

    /**
     * 对应滚动组件是否可以继续滚动
     */
    boolean canScrollFurther();
}
