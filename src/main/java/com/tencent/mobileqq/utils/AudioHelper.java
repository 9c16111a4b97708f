package com.tencent.mobileqq.utils;

import java.util.concurrent.atomic.AtomicLong;

/** Sequence numbers of audio and video requests; the level of recorded sound. */
public class AudioHelper {
    private static final AtomicLong seq = new AtomicLong(System.currentTimeMillis());

    /** A number no earlier call of this process returned. */
    public static long generateSeq() {
        return seq.incrementAndGet();
    }

    /**
     * The level (0 to 100) of len bytes of 16-bit little-endian PCM, scaled by gain: the RMS as a
     * share of full scale. meter keeps the last level (a float[1]), when given.
     */
    public static double calculateLevel(Object meter, byte[] pcm, int len, float gain) {
        long sum = 0;
        int n = len / 2;
        for (int i = 0; i + 1 < len; i += 2) {
            int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) s * s;
        }
        double rms = n == 0 ? 0 : Math.sqrt((double) sum / n);
        double level = Math.min(100, rms * gain * 100 / 32768);
        if (meter instanceof float[] && ((float[]) meter).length > 0) {
            ((float[]) meter)[0] = (float) level;
        }
        return level;
    }
}
