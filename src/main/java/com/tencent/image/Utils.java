package com.tencent.image;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the image loader: a CRC64 of a string (used for cache keys and file names) and stream
 * copies.
 */
public class Utils {
    private static final long POLY64REV = 0x95AC9329AC4BC9B5L;
    private static final long[] CRC_TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long part = i;
            for (int j = 0; j < 8; j++) {
                part = (part >>> 1) ^ ((part & 1) != 0 ? POLY64REV : 0);
            }
            CRC_TABLE[i] = part;
        }
    }

    public static long Crc64Long(String in) {
        if (in == null || in.length() == 0) {
            return 0;
        }
        long crc = -1L;
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            crc = CRC_TABLE[((int) crc ^ (c & 0xff)) & 0xff] ^ (crc >>> 8);
            crc = CRC_TABLE[((int) crc ^ (c >> 8)) & 0xff] ^ (crc >>> 8);
        }
        return crc;
    }

    /** The CRC64 of the string as 16 hex digits, safe to use as a file name. */
    public static String Crc64String(String in) {
        return String.format("%016x", Crc64Long(in));
    }

    /** Copies everything, publishing progress 0..10000 when the total length is known. */
    public static long copy(InputStream in, OutputStream out, long total, ProgressPublisher publisher) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            if (publisher != null && total > 0) {
                publisher.publishProgress((int) Math.min(9999, done * 10000 / total));
            }
        }
        out.flush();
        return done;
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                copy(in, out, 0, null);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do when closing fails
            }
        }
    }
}
