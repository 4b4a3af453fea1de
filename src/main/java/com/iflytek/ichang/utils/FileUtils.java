/*
 * Deletes a file or a whole directory tree, removing children before their parent; deleteFile does
 * the same as deleteDirectory.
 */
package com.iflytek.ichang.utils;

import java.io.File;

/** File removal that accepts null, missing files and file:// paths. */
public class FileUtils {
    public static void deleteDirectory(String path) {
        if (path != null) {
            delete(new File(path.startsWith("file://") ? path.substring(7) : path));
        }
    }

    public static void deleteFile(String path) {
        deleteDirectory(path);
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
