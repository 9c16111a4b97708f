/*
 * Callable that, while holding the cache's lock, trims the cache to size and rebuilds the journal
 * file when the cache reports that a rebuild is required. After a rebuild it resets the redundant
 * operation count to zero.
 */
package com.tencent.image;

import java.io.IOException;
import java.util.concurrent.Callable;

class JournalRebuildTask implements Callable {
    final DiskLruCache cache;

    JournalRebuildTask(DiskLruCache diskLruCache) {
        this.cache = diskLruCache;
    }

    public Void rebuildJournal() throws IOException {
        synchronized (this.cache) {
            // Nothing is done when the journal is null.
            if (this.cache.journal != null) {
                this.cache.trimToSize();
                if (this.cache.journalRebuildRequired()) {
                    this.cache.rebuildJournalFile();
                    this.cache.redundantOpCount = 0;
                }
            }
        }
        return null;
    }

    @Override
    public Object call() throws IOException {
        return rebuildJournal();
    }
}
