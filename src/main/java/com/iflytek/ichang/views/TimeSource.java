/*
 * Single-method source of the current time as a long value.
 */
package com.iflytek.ichang.views;

public interface TimeSource
{
    long currentTime();
}
