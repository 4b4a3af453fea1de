package com.iflytek.ichang.domain.ktv;

/** A song the TV can play. */
public class KtvSongResourceEntity {
    public String id;
    public String name;
    public String singer;
    public String url;
}
