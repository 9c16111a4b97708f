package com.tencent.qqlite.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qphone.base.util.QLog;

/** Decodes bitmaps and, when memory runs out, tries again at half the size until it fits. */
public class BitmapManager {
    private static final int MAX_SAMPLE = 16;

    public static Bitmap decodeFile(String path) {
        return decodeFile(path, null);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        BitmapFactory.Options o = options != null ? options : new BitmapFactory.Options();
        while (true) {
            try {
                return BitmapFactory.decodeFile(path, o);
            } catch (OutOfMemoryError e) {
                int sample = Math.max(1, o.inSampleSize) * 2;
                QLog.e("BitmapManager", 1, "decodeFile out of memory, sample " + sample + ": " + path);
                if (sample > MAX_SAMPLE) return null;
                o.inSampleSize = sample;
            }
        }
    }

    /** The heap of the process: used, free and the most it can grow to, in KB. */
    public static String showMemoryLog() {
        Runtime rt = Runtime.getRuntime();
        return "heap used:" + (rt.totalMemory() - rt.freeMemory()) / 1024 + "KB free:" + rt.freeMemory() / 1024
                + "KB max:" + rt.maxMemory() / 1024 + "KB";
    }
}
