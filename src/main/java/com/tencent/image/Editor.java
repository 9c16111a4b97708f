/*
 * Hands a finished edit back to the cache by calling completeEdit with false and the caller's
 * flag, then wakes one thread waiting on the entry's monitor.
 */
package com.tencent.image;

public final class Editor {
    final DiskLruCache cache;
    final Entry entry;

    Editor(DiskLruCache diskLruCache, Entry entry) {
        this.cache = diskLruCache;
        this.entry = entry;
    }

    public void commit(boolean z) {
        this.cache.completeEdit(this, false, z);
        synchronized (this.entry) {
            this.entry.notify();
        }
    }
}
