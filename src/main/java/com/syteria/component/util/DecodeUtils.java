package com.syteria.component.util;

import android.graphics.BitmapFactory;

import com.syteria.component.thread.ThreadPool.JobContext;

import java.io.FileNotFoundException;

public class DecodeUtils {
    /** Reads only the size and type of the image file into options (outWidth, outHeight, outMimeType). */
    public static void decodeBounds(JobContext jc, String path, BitmapFactory.Options options) throws FileNotFoundException {
        if (jc.isCancelled()) {
            return;
        }
        boolean just = options.inJustDecodeBounds;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = just;
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new FileNotFoundException("not a decodable image: " + path);
        }
    }
}
