package com.tencent.qqlite.utils;

/** Hex helpers of the app: the byte forms hand on to the JCE runtime's, hexString2String decodes hex text. */
public final class HexUtil {
    private HexUtil() {
    }

    public static String byte2HexStr(byte b) {
        return com.qq.taf.jce.HexUtil.byte2HexStr(b);
    }

    public static String bytes2HexStr(byte[] bytes) {
        return com.qq.taf.jce.HexUtil.bytes2HexStr(bytes);
    }

    public static byte[] hexStr2Bytes(String hex) {
        return com.qq.taf.jce.HexUtil.hexStr2Bytes(hex);
    }

    /** The text whose UTF-8 bytes the hex string spells, e.g. "6162" gives "ab". */
    public static String hexString2String(String hex) {
        return new String(hexStr2Bytes(hex), java.nio.charset.StandardCharsets.UTF_8);
    }
}
