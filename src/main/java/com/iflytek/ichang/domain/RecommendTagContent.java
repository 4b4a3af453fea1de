package com.iflytek.ichang.domain;

/** Kept by the application; the screens that fill it are not part of this app. */
public class RecommendTagContent {
}
