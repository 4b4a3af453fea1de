package com.iflytek.ichang.domain;

/** A published works: its id, its singer and its name. */
public class WorksInfo {
    public int uid;
    public String uuid;
    public String name;
}
