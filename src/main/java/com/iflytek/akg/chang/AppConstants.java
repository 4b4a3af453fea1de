package com.iflytek.akg.chang;

import android.content.Context;

import java.io.File;

/** The app's working folders, each ending in "/", set up when the app starts. */
public class AppConstants {
    public static String RECORD_DIR;
    public static String WORKS_DIR;

    static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        RECORD_DIR = root + "/record/";
        WORKS_DIR = root + "/works/";
        new File(RECORD_DIR).mkdirs();
        new File(WORKS_DIR).mkdirs();
    }
}
