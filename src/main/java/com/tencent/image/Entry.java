/*
 * Holds the state of one cache key: a clean and a dirty length per value slot, the current editor,
 * a readable flag and a sequence number. setLengths parses journal fields into either length
 * array, and getLengthsString formats one of them back. getCleanFile and getDirtyFile name the
 * per-slot files in the cache directory, and each creates that directory first if it is missing.
 */
package com.tencent.image;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class Entry {
    boolean readable;
    final DiskLruCache cache;
    Editor currentEditor;
    long[] dirtyLengths;
    final String key;
    final long[] lengths;
    long sequenceNumber;

    Entry(DiskLruCache diskLruCache, String entryKey) {
        this.cache = diskLruCache;
        this.key = entryKey;
        // Both arrays have one slot per cache value, sized from valueCount at construction.
        this.lengths = new long[diskLruCache.valueCount];
        this.dirtyLengths = new long[diskLruCache.valueCount];
    }

    /**
     * Always throws, so a call site's own throw is never reached; the return type only lets
     * callers write the call as a throw statement.
     */
    private IOException invalidJournalLine(String[] strArr) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(strArr));
    }

    /**
     * Requires exactly valueCount fields, each a long; any other count or an unparsable field
     * throws IOException quoting the whole line. The flag selects dirtyLengths when true and
     * lengths otherwise. A parse failure partway through leaves the earlier slots already
     * overwritten.
     */
    final void setLengths(String[] strArr, boolean z) throws IOException {
        int i = 0;
        if (strArr.length != this.cache.valueCount) {
            throw invalidJournalLine(strArr);
        }
        try {
            if (z) {
                while (i < strArr.length) {
                    this.dirtyLengths[i] = Long.parseLong(strArr[i]);
                    i++;
                }
                return;
            }
            while (i < strArr.length) {
                this.lengths[i] = Long.parseLong(strArr[i]);
                i++;
            }
        } catch (NumberFormatException e) {
            throw invalidJournalLine(strArr);
        }
    }

    public File getCleanFile(int i) {
        if (!this.cache.directory.exists()) {
            this.cache.directory.mkdirs();
        }
        // For key abc and slot 1 the clean file is abc.1, and the dirty file is abc.1.tmp.
        return new File(this.cache.directory, new StringBuilder(String.valueOf(this.key)).append(".").append(i).toString());
    }

    /**
     * Each length is preceded by a space, so lengths {12, 0} give " 12 0", and an empty array
     * gives an empty string.
     */
    public String getLengthsString(boolean z) {
        if (z) {
            StringBuilder stringBuilder = new StringBuilder();
            for (long append : this.dirtyLengths) {
                stringBuilder.append(' ').append(append);
            }
            return stringBuilder.toString();
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        for (long append2 : this.lengths) {
            stringBuilder2.append(' ').append(append2);
        }
        return stringBuilder2.toString();
    }

    public File getDirtyFile(int i) {
        if (!this.cache.directory.exists()) {
            this.cache.directory.mkdirs();
        }
        return new File(this.cache.directory, new StringBuilder(String.valueOf(this.key)).append(".").append(i).append(".tmp").toString());
    }
}
