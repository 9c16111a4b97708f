package com.tencent.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class GifUtils {
    /** Runs the task on the shared pool, so that several GIFs decode side by side. */
    @SuppressWarnings("unchecked")
    static void execute(AsyncTask task, Object[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    static int byteCount(Bitmap bitmap) {
        return BitmapUtils.getByteCount(bitmap);
    }
}
