package com.iflytek.ichang.views;

/**
 * 一对整型值的判断器
 * 
 */
public interface PairPredicate
{

    /**
     * 将给定的一对整型值是否可以接收
     */
    boolean acceptPair(int x, int y);
}
