package com.tencent.qqlite.streamtransfile;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Voice clips sent as streams: how many packs a file makes, and the keys of clips already received (to drop repeats). */
public class StreamDataManager {
    /** Bytes of one stream pack. */
    public static final int PACK_SIZE = 1024;
    private static final Set<String> duplicates = Collections.synchronizedSet(new HashSet<String>());

    public static short getPackNum(String filePath) {
        long len = new File(filePath).length();
        return (short) Math.max(1, (len + PACK_SIZE - 1) / PACK_SIZE);
    }

    public static boolean containInDuplicateList(String key) {
        return duplicates.contains(key);
    }

    public static void addDuplicateInfoToList(String key) {
        duplicates.add(key);
    }

    public static void removeDuplicateInfoFromList(String key) {
        duplicates.remove(key);
    }

    /** The keys belong to the account's runtime: a new one starts without those another took in. */
    public static void clearDuplicateList() {
        duplicates.clear();
    }
}
