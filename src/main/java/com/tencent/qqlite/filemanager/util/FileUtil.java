package com.tencent.qqlite.filemanager.util;

/** File name and size helpers of the file manager. */
public class FileUtil {
    /** The extension of a file name with its dot (".jpg"); "" when it has none. */
    public static String getExtension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot);
    }
}
