package com.syteria.component.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * A map whose key holds a list of values.
 */
public class MultiHashMap<K, V> {
    private final HashMap<K, Collection<V>> mMap = new HashMap<K, Collection<V>>();

    public void put(K key, V value) {
        Collection<V> values = mMap.get(key);
        if (values == null) {
            values = new ArrayList<V>();
            mMap.put(key, values);
        }
        values.add(value);
    }

    /** Removes one value of the key, and the key with its last value; true if it was there. */
    public boolean remove(K key, V value) {
        Collection<V> values = mMap.get(key);
        if (values == null || !values.remove(value)) {
            return false;
        }
        if (values.isEmpty()) {
            mMap.remove(key);
        }
        return true;
    }

    /** Removes the key and returns its values. */
    public Collection<V> remove(K key) {
        return mMap.remove(key);
    }

    public Collection<V> get(K key) {
        return mMap.get(key);
    }

    public int count(K key) {
        Collection<V> values = mMap.get(key);
        return values == null ? 0 : values.size();
    }

    public Set<K> keySet() {
        return mMap.keySet();
    }

    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    public void clear() {
        mMap.clear();
    }

    /** Adds every value of the other map under its key. */
    public void putAll(MultiHashMap<K, V> other) {
        for (K key : other.keySet()) {
            for (V value : other.get(key)) {
                put(key, value);
            }
        }
    }
}
