package com.welveno.util.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.syteria.component.thread.ThreadPool.JobContext;
import com.welveno.util.image.ImageEntry;
import com.welveno.util.image.image.BitmapImage;
import com.welveno.util.image.image.Image;

/** A frame of the video as its thumbnail; the context is the app's. */
public class VideoThumbnailRequest extends ImageRequest {
    private final Context context;

    public VideoThumbnailRequest(Context context, ImageEntry entry, Callback callback) {
        super(entry, callback);
        this.context = context;
    }

    @Override
    protected Image decode(JobContext jc) {
        if (jc.isCancelled()) {
            return null;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(entry.path, MediaStore.Images.Thumbnails.MINI_KIND);
        return bitmap == null ? null : new BitmapImage(bitmap);
    }
}
