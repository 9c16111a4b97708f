package com.tencent.qqlite.utils;

import android.os.Environment;

import com.tencent.mobileqq.utils.FileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File checks and moves of the app's storage. */
public class FileUtils {

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExistsAndNotEmpty(String path) {
        return path != null && new File(path).isFile() && new File(path).length() > 0;
    }

    /** A path of the device's storage, as against a url or a server key. */
    public static boolean isLocalPath(String path) {
        return path != null && path.startsWith("/");
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createFileIfNotExists(String path) {
        File f = new File(path);
        try {
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            return f.exists() || f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a directory with all it holds. */
    public static boolean deleteDirectory(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        return f.delete();
    }

    public static boolean copyFile(String src, String dest) {
        if (src == null || dest == null || !new File(src).isFile()) return false;
        File to = new File(dest);
        if (to.getParentFile() != null) to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            to.delete();
            return false;
        }
    }

    /** Renames the file, or copies it and deletes the source where a rename can't be done. */
    public static boolean moveFile(String src, String dest) {
        if (src == null || dest == null) return false;
        File to = new File(dest);
        if (to.getParentFile() != null) to.getParentFile().mkdirs();
        if (new File(src).renameTo(to)) return true;
        return copyFile(src, dest) && new File(src).delete();
    }

    /** The image type the file's first bytes show, or null; a file that can't be read throws. */
    public static FileType getFileType(String path) throws IOException {
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            n = in.read(head);
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < n; i++) hex.append(String.format("%02X", head[i]));
        for (FileType t : FileType.values()) {
            if (hex.indexOf(t.magic) == 0 && (t != FileType.WEBP || hex.indexOf("57454250") == 16)) return t;
        }
        return null;
    }

    public static boolean isPicFile(String path) {
        try {
            return getFileType(path) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
