package com.tencent.image;

/**
 * Scores an entry (its key and its value) for ranking; the int given to the constructor is the
 * number of entries to keep.
 */
public abstract class BaseComparator {
    protected final int limit;

    public BaseComparator(int limit) {
        this.limit = limit;
    }

    protected abstract int compare(Object key, Object value);
}
