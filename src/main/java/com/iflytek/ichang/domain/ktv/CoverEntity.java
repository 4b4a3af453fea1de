package com.iflytek.ichang.domain.ktv;

/** A sung cover shown for appreciation on the TV. */
public class CoverEntity {
    public String id;
    public String name;
    public String singer;
}
