/*
 * Two kinds of media; PlayController.prepare takes one of them.
 */
package com.iflytek.ichang.views;

public enum MediaType {
    MUSIC, VIDEO
}
