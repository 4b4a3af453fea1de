package com.iflytek.ichang.domain;

/**
 * A published works: its id, its singer, its name, its audio (url, relative to the dynamic's
 * domain when not absolute), poster and cover type ("voice", "mv"); for a chorus (chorus 1) or a
 * chorus invitation (2), cUser is the partner.
 */
public class WorksInfo {
    public int uid;
    public String nickname;
    public String uuid;
    public String name;
    public String url;
    public String posterMiddle;
    public String coverType;
    public int chorus;
    public User cUser;

    public boolean isChorusWork() {
        return chorus == 1;
    }

    public boolean isChorusSongWork() {
        return chorus == 2;
    }
}
