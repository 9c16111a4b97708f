package com.syteria.component.cache.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most capacity entries, dropping the least recently used.
 */
public class FastLruCache<K, V> {
    private final LinkedHashMap<K, V> mMap;

    public FastLruCache(final int capacity) {
        mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    public synchronized V put(K key, V value) {
        return mMap.put(key, value);
    }
}
