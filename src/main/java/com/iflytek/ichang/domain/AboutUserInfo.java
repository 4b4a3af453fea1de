package com.iflytek.ichang.domain;

/** Something a user wrote: who (uid, nickname) and the text. */
public class AboutUserInfo {
    public int uid;
    public String nickname;
    public String content;
}
