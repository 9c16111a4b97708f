/*
 * Buffered writer that logs each string passed to write(String) at debug level, under the tag
 * URLDrawable_, before buffering it; other write overloads are not logged.
 */
package com.tencent.image;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

class JournalWriter extends BufferedWriter {
    JournalWriter(Writer writer, int i) {
        super(writer, i);
    }

    @Override
    public void write(String string) throws IOException {
        Log.d("URLDrawable_", "journal append:" + string);
        super.write(string);
    }
}
