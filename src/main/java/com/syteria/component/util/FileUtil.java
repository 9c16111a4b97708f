package com.syteria.component.util;

import java.io.File;

public class FileUtil {
    /** Deletes the file or folder; with recursive, a folder's contents first. */
    public static boolean delete(String path, boolean recursive) {
        return path != null && delete(new File(path), recursive);
    }

    public static boolean delete(File file, boolean recursive) {
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        return file.delete();
    }
}
