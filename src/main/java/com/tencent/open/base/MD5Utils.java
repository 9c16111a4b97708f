package com.tencent.open.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of strings (UTF-8) and files as hex: encode* in upper case, toMD5 and c in lower.
 */
public class MD5Utils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static String encodeHexStr(String s) {
        return s == null ? "" : toHex(md5().digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    /** The digest of the file's bytes; "" when it can't be read. */
    public static String encodeFileHexStr(String path) {
        MessageDigest md = md5();
        byte[] buf = new byte[8192];
        try {
            InputStream in = new FileInputStream(path);
            try {
                int n;
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
        return toHex(md.digest());
    }

    public static String toMD5(String s) {
        return encodeHexStr(s).toLowerCase();
    }
}
