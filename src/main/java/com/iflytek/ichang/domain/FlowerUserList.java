package com.iflytek.ichang.domain;

/** One sender of flowers: the uid, nickname and avatar, and how many flowers in all. */
public class FlowerUserList {
    public int from;
    public String nickname;
    public String poster;
    public int count;
}
