package com.tencent.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map of at most maxSize entries in access order; the least recently used goes first. */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LRULinkedHashMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
