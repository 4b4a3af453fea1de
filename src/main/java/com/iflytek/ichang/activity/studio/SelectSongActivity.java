package com.iflytek.ichang.activity.studio;

/** The song picker's record modes: 1 song, 2 K-room, 8 activity, 16 league. */
public class SelectSongActivity {
    /** Whether the mode has any of the flags. */
    public static boolean hasMode(int mode, int flags) {
        return (mode & flags) != 0;
    }
}
