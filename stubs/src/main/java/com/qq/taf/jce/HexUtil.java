// Stand-in for the TARS/JCE runtime library's hex helpers.
package com.qq.taf.jce;

public final class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    public static String byte2HexStr(byte b) {
        return new String(new char[] {DIGITS[(b >> 4) & 15], DIGITS[b & 15]});
    }

    public static String bytes2HexStr(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(DIGITS[(b >> 4) & 15]).append(DIGITS[b & 15]);
        }
        return sb.toString();
    }

    public static byte[] hexStr2Bytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
