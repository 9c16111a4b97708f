package com.tencent.qqlite.service.qzone;

import java.nio.charset.StandardCharsets;

/**
 * Keys of the feeds image caches: a string's bytes and their CRC64.
 */
public class QZoneIconUtil {
    private static final long POLY64REV = 0x95AC9329AC4BC9B5L;
    private static final long[] TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long part = i;
            for (int j = 0; j < 8; j++) {
                part = (part >>> 1) ^ ((part & 1) != 0 ? POLY64REV : 0);
            }
            TABLE[i] = part;
        }
    }

    public static byte[] getBytes(String in) {
        return in == null ? new byte[0] : in.getBytes(StandardCharsets.UTF_8);
    }

    public static long crc64Long(byte[] buffer) {
        long crc = -1L;
        for (byte b : buffer) {
            crc = TABLE[((int) crc ^ b) & 0xff] ^ (crc >>> 8);
        }
        return crc;
    }

    /** A name made from the string that doesn't show it (the feeds' settings files of an account): its CRC64 in hex. */
    public static String encrypt(String in) {
        return Long.toHexString(crc64Long(getBytes(in)));
    }
}
