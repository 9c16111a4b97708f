package com.tencent.mobileqq.utils;

import java.util.concurrent.atomic.AtomicLong;

/** Sequence numbers of audio and video requests. */
public class AudioHelper {
    private static final AtomicLong seq = new AtomicLong(System.currentTimeMillis());

    /** A number no earlier call of this process returned. */
    public static long generateSeq() {
        return seq.incrementAndGet();
    }
}
