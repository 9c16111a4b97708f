/*
 * XORs a byte range in place with a repeating 4-byte mask. The mask index follows the position in
 * a larger stream, so chunks masked separately stay aligned.
 */
package com.tencent.mobileqq.utils;

/**
 * 数据异或码（用于加密），有点像暴力加密
 *
 */
public class XorMask {

    private static char[] maskChars = { 0, 0, 0, 0 };

    // 异或掩码
    private static byte[] maskBytes = { 0, 0, 0, 0 };

    /**
     * Mask period, taken from maskChars, whose length matches maskBytes.
     */
    private static int maskLength = maskChars.length;

    private static volatile int counter = 0;

    public XorMask() {
    }

    /**
     * 从当前偏移开始打码
     *
     * @param targetBytes
     * @param targetOffset
     * @param length 打码长度，但是会修正到剩余长度
     * @param currentOffset
     * @param totalLength
     */
    public static void applyMask(byte[] targetBytes, int targetOffset, int length, long currentOffset, int totalLength) {
        if (targetBytes == null) {
            return;
        }
        // Nothing is masked once the offset reaches the total length.
        if (currentOffset >= totalLength) {
            return;
        }
        // Clamps to what remains: offset 98, total 100, length 10 masks 2 bytes.
        int leftLength = (int) (totalLength - currentOffset);
        if (leftLength <= length) {
            length = leftLength;
        }
        for (int i = 0; i < length; i++) {
            // The mask index follows the stream offset, not the array index: stream byte 5 uses
            // mask byte 1.
            targetBytes[i + targetOffset] = (byte) (targetBytes[i + targetOffset] ^ maskBytes[(int) ((i + currentOffset) % maskLength)]);
        }
    }

}
