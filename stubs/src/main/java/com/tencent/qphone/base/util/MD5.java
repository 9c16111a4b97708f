// Stand-in for the messaging framework's MD5 helper: digests of strings (UTF-8) and of streams.
package com.tencent.qphone.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] toMD5Byte(String s) {
        return digest().digest(s.getBytes(StandardCharsets.UTF_8));
    }

    /** The digest of the first length bytes of the stream; null when it cannot be read. */
    public static byte[] toMD5Byte(InputStream in, long length) {
        MessageDigest md = digest();
        byte[] buf = new byte[8192];
        try {
            for (long left = length; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) break;
                md.update(buf, 0, n);
                left -= n;
            }
        } catch (IOException e) {
            return null;
        }
        return md.digest();
    }

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String toMD5(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : toMD5Byte(s)) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
