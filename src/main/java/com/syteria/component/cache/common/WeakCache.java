package com.syteria.component.cache.common;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Values by key, held only as long as something else holds them.
 */
public class WeakCache<K, V> {
    private final HashMap<K, Ref<K, V>> mMap = new HashMap<K, Ref<K, V>>();
    private final ReferenceQueue<V> mQueue = new ReferenceQueue<V>();

    private static class Ref<K, V> extends WeakReference<V> {
        final K key;

        Ref(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.key = key;
        }
    }

    @SuppressWarnings("unchecked")
    private void cleanUp() {
        Ref<K, V> ref;
        while ((ref = (Ref<K, V>) mQueue.poll()) != null) {
            if (mMap.get(ref.key) == ref) {
                mMap.remove(ref.key);
            }
        }
    }

    public synchronized V get(K key) {
        cleanUp();
        Ref<K, V> ref = mMap.get(key);
        return ref == null ? null : ref.get();
    }

    public synchronized V put(K key, V value) {
        cleanUp();
        Ref<K, V> old = mMap.put(key, new Ref<K, V>(key, value, mQueue));
        return old == null ? null : old.get();
    }
}
