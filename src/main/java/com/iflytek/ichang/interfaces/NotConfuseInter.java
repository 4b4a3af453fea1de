package com.iflytek.ichang.interfaces;

/** Marks a JSON bean whose names must stay as they are. */
public interface NotConfuseInter {
}
