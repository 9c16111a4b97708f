package com.syteria.component.cache.common;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Byte blobs on disk by a 64-bit key (one file each), at most maxEntries of them and maxBytes in
 * all; beyond that the least recently used go. A different version clears the cache.
 */
public class BlobCache implements Closeable {
    private static final String VERSION_FILE = "version";
    private final File mDir;
    private final int mMaxEntries;
    private final long mMaxBytes;

    /** A lookup: the key in, the blob out in buffer (a new array if it doesn't fit) and totalLength. */
    public static class LookupRequest {
        public long crc64;
        public byte[] buffer;
        public int totalLength;
    }

    public BlobCache(String path, int maxEntries, long maxBytes, int version) throws IOException {
        mDir = new File(path);
        mMaxEntries = maxEntries;
        mMaxBytes = maxBytes;
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            throw new IOException("cannot create " + mDir);
        }
        File versionFile = new File(mDir, VERSION_FILE);
        byte[] stored = versionFile.exists() ? read(versionFile, null) : null;
        byte[] current = String.valueOf(version).getBytes("UTF-8");
        if (stored == null || !Arrays.equals(stored, current)) {
            for (File f : blobs()) {
                f.delete();
            }
            write(versionFile, current);
        }
    }

    private File fileOf(long key) {
        return new File(mDir, Long.toHexString(key) + ".blob");
    }

    private File[] blobs() {
        File[] files = mDir.listFiles((dir, name) -> name.endsWith(".blob"));
        return files == null ? new File[0] : files;
    }

    public synchronized void store(long key, byte[] data) throws IOException {
        write(fileOf(key), data);
        trim();
    }

    /** Fills the request from the blob of its key; false when there is none. */
    public synchronized boolean lookup(LookupRequest req) throws IOException {
        File f = fileOf(req.crc64);
        if (!f.isFile()) {
            return false;
        }
        byte[] data = read(f, req.buffer);
        req.buffer = data;
        req.totalLength = (int) f.length();
        f.setLastModified(System.currentTimeMillis());
        return true;
    }

    private void trim() {
        File[] files = blobs();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (files.length <= mMaxEntries && total <= mMaxBytes) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        int count = files.length;
        for (File f : files) {
            if (count <= mMaxEntries && total <= mMaxBytes) {
                break;
            }
            total -= f.length();
            count--;
            f.delete();
        }
    }

    private static byte[] read(File f, byte[] buffer) throws IOException {
        int len = (int) f.length();
        byte[] data = buffer != null && buffer.length >= len ? buffer : new byte[len];
        InputStream in = new FileInputStream(f);
        try {
            int done = 0, n;
            while (done < len && (n = in.read(data, done, len - done)) > 0) {
                done += n;
            }
            if (done < len) {
                throw new IOException("short read " + f);
            }
        } finally {
            in.close();
        }
        return data;
    }

    private static void write(File f, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    @Override
    public void close() {
        // every blob is written through at once; nothing is held open
    }
}
