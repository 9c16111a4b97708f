package com.welveno.util.image.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syteria.component.thread.ThreadPool.JobContext;
import com.welveno.util.image.ImageEntry;
import com.welveno.util.image.image.BitmapImage;
import com.welveno.util.image.image.Image;

/** Decodes a still image at the entry's sample size. */
public class BitmapRequest extends ImageRequest {
    private final Bitmap.Config config;

    public BitmapRequest(ImageEntry entry, Callback callback, Bitmap.Config config) {
        super(entry, callback);
        this.config = config;
    }

    @Override
    protected Image decode(JobContext jc) {
        if (jc.isCancelled()) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = entry.sampleSize;
        o.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeFile(entry.path, o);
        return bitmap == null ? null : new BitmapImage(bitmap);
    }
}
