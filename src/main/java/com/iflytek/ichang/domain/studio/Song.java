package com.iflytek.ichang.domain.studio;

/** A song in the application's song cache, keyed by uuid. */
public class Song {
    public String uuid;
}
