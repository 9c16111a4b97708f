/*
 * Identifies one decode of a local file by a key string built from the path, the file's size and
 * modification time when it exists, the sample size and the exactness flag. Equality and hashing
 * use that key alone, so entries for the same file state and decode settings are interchangeable
 * as cache keys.
 */
package com.welveno.util.image;

import com.syteria.component.util.AssertUtil;
import com.tencent.qqlite.service.qzone.QZoneIconUtil;

import java.io.File;

public final class ImageEntry {

    /**
     * <pre>
     * keyString =
     *      path +	        //path
     *      "_" + fileLength + "_" + lastModified +	//only if the file exists
     *      "_" + sampleSize +	//sampleSize
     *      "_" + (exactSize ? 1 : 0);	//exactSize
     * </pre>
     */

    final String key;

    public final String path;
    public final int sampleSize;
    public final boolean exactSize;

    /**
     * -1 means no requested size; these values are left out of the key, so entries differing only
     * here are equal.
     */
    int requestWidth = -1;
    int requestHeight = -1;

    ImageEntry(String path, int sampleSize, boolean exactSize) {
        AssertUtil.assertTrue(path != null);
        // A sample size below 1 is stored, and keyed, as 1.
        int saved = sampleSize < 1 ? 1 : sampleSize;
        this.path = path;
        this.sampleSize = saved;
        this.exactSize = exactSize;
        File file = new File(path);
        // Since size and modification time enter the key, a rewritten file gives an unequal entry
        // and no longer matches old cache data.
        String keyString = file.exists() ? path + "_" + file.length() + "_" + file.lastModified() : path;
        keyString += ("_" + saved);
        keyString += ("_" + (exactSize ? 1 : 0));
        this.key = keyString;
    }

    final void setOptions(Options options) {
        this.requestWidth = options == null ? -1 : options.width;
        this.requestHeight = options == null ? -1 : options.height;
    }

    final byte[] getKeyBytes() {
        return QZoneIconUtil.getBytes(this.key);
    }

    /**
     * Two entries are equal exactly when their key strings are equal, whatever their requested
     * sizes.
     */
    @Override
    public boolean equals(Object o) {
        boolean value = false;
        if ((o != null) && (o instanceof ImageEntry)) {
            ImageEntry imageEntry = ((ImageEntry) o);
            return equalsStr(this.key, imageEntry.key);
        }
        return value;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }


    private static boolean equalsStr(String a, String b) {
        return (a == b) || ((a != null) && a.equals(b));
    }

}
