package com.iflytek.ichang.lyric;

/** One sung word of a lyric line, with its start and end in ms. */
public class LyricWord {
    private final String text;
    private final long startTime;
    private final long endTime;

    public LyricWord(String text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
