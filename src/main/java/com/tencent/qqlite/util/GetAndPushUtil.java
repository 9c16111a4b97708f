package com.tencent.qqlite.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Counts the message pulls and keeps, per sender or troop, when its last message was pushed. */
public class GetAndPushUtil {
    private static final AtomicInteger gets = new AtomicInteger();
    private static final ConcurrentHashMap<Long, Long> lastPush = new ConcurrentHashMap<>();

    /** One more pull of the message list. */
    public static void addGet() {
        gets.incrementAndGet();
    }

    /** The uin (a sender, or a troop's code) had a message pushed now. */
    public static void addPushUinToLastTime(long uin) {
        lastPush.put(uin, System.currentTimeMillis());
    }
}
