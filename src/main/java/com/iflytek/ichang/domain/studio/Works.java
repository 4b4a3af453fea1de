package com.iflytek.ichang.domain.studio;

/**
 * A local works (a DB row, keyed by workId): the take's folder (localPath, its audio music.mp3),
 * what was sung and how. coverType 64 is a voice works; snsSettings 1 shares it to Sina once
 * published; hashCode is the MD5 of the audio.
 */
public class Works {
    public String workId;
    public String workName;
    public int worksSampleRate;
    public String resNo;
    public String localPath;
    public long date;
    public String finishType;
    public int coverType;
    public String programNo;
    public long worksTime;
    public int soundType;
    public String score;
    public String opusType;
    public int recordMode;
    public String actNo;
    public int snsSettings;
    public String hashCode;

    public String getAudioPath() {
        return localPath + "music.mp3";
    }
}
