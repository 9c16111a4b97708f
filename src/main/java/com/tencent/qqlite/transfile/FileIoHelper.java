package com.tencent.qqlite.transfile;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Reads the slices of a file that an upload sends. */
public class FileIoHelper {
    static final FileIoHelper DEFAULT = new FileIoHelper();

    /** len bytes of the file at path from from, or null when it can't be read that far. */
    public byte[] read(String path, long from, int len) {
        if (path == null || len < 0) return null;
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] b = new byte[len];
            f.seek(from);
            f.readFully(b);
            return b;
        } catch (IOException e) {
            return null;
        }
    }
}
