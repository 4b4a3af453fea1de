package com.iflytek.ichang.views;

/**
 * 下标有效性处理器
 * 
 */
public interface IndexResolver
{
    /**
     * 下标有效性处理
     * 
     * @return 处理后的值
     */
    int resolveIndex(int start, int index);
}
