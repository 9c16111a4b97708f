package com.tencent.qqlite.utils.httputils;

import java.nio.charset.StandardCharsets;

/** Reads and writes the big-endian fields of the binary packets (WORD 2 bytes, DWORD 4 bytes). */
public class PkgTools {

    public static short getShortData(byte[] b, int off) {
        return (short) ((b[off] & 0xff) << 8 | (b[off + 1] & 0xff));
    }

    /** A DWORD, unsigned. */
    public static long getLongData(byte[] b, int off) {
        return (long) (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    public static void Word2Byte(byte[] b, int off, short v) {
        b[off] = (byte) (v >> 8);
        b[off + 1] = (byte) v;
    }

    public static void DWord2Byte(byte[] b, int off, long v) {
        for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (24 - 8 * i));
    }

    /** Copies len bytes of src to dst at off. */
    public static void copyData(byte[] dst, int off, byte[] src, int len) {
        System.arraycopy(src, 0, dst, off, len);
    }

    public static void copyData(byte[] dst, int off, byte[] src, int srcOff, int len) {
        System.arraycopy(src, srcOff, dst, off, len);
    }

    /** Copies len bytes of src from off into dst. */
    public static void getBytesData(byte[] src, int off, byte[] dst, int len) {
        System.arraycopy(src, off, dst, 0, len);
    }

    public static String getUTFString(byte[] b, int off, int len) {
        return new String(b, off, len, StandardCharsets.UTF_8);
    }

    public static String utf8Byte2String(byte[] b, int off, int len) {
        return getUTFString(b, off, len);
    }

    /** An IPv4 address held with its first byte highest, in dotted form. */
    public static String int2IP(long ip) {
        return (ip >> 24 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip & 0xff);
    }

    /** An IPv4 address held in network order read as a little-endian int (first byte lowest), in dotted form. */
    public static String int2IPNet(long ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
