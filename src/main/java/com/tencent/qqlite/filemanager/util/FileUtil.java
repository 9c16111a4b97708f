package com.tencent.qqlite.filemanager.util;

/** File name and size helpers of the file manager. */
public class FileUtil {
    /** The extension of a file name with its dot (".jpg"); "" when it has none. */
    public static String getExtension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot);
    }

    /** A size as shown to the user: "512B", "1.50K", "2.35M", "1.02G". */
    public static String filesizeToString(long size) {
        String[] units = { "B", "K", "M", "G" };
        double v = size;
        int u = 0;
        while (v >= 1024 && u < units.length - 1) {
            v /= 1024;
            u++;
        }
        return u == 0 ? size + units[0] : String.format("%.2f%s", v, units[u]);
    }

    /** Whether path names an existing file. */
    public static boolean isFileExists(String path) {
        return path != null && new java.io.File(path).isFile();
    }

    /** Deletes the file; true when it is gone. */
    public static boolean deleteFile(java.io.File file) {
        return file.delete() || !file.exists();
    }

    /** The memory card's folder, or "/" when there is none. */
    public static String getSDPath() {
        java.io.File dir = android.os.Environment.getExternalStorageDirectory();
        return dir != null ? dir.getAbsolutePath() : "/";
    }
}
