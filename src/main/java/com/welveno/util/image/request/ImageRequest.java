package com.welveno.util.image.request;

import com.syteria.component.thread.ThreadPool;
import com.syteria.component.thread.ThreadPool.JobContext;
import com.welveno.util.image.ImageEntry;
import com.welveno.util.image.ImageResult;
import com.welveno.util.image.image.Image;

/**
 * Decodes the file of one entry. execute() decodes on the caller's thread and returns an
 * ImageResult (null on failure); run on the ThreadPool it tells its Callback instead.
 */
public abstract class ImageRequest implements ThreadPool.Job<Object> {
    /** Told the outcome of a request that ran on the pool. */
    public interface Callback {
        void onResult(ImageRequest request, ImageResult result);

        void onError(ImageRequest request, Throwable throwable);

        void onCancelled(ImageRequest request);
    }

    protected final ImageEntry entry;
    protected final Callback callback;

    protected ImageRequest(ImageEntry entry, Callback callback) {
        this.entry = entry;
        this.callback = callback;
    }

    public ImageEntry getEntry() {
        return entry;
    }

    protected abstract Image decode(JobContext jc) throws Exception;

    public Object execute(JobContext jc) {
        try {
            Image image = decode(jc);
            return image == null || jc.isCancelled() ? null : new ImageResult(image);
        } catch (Throwable t) {
            android.util.Log.w("ImageRequest", "decode failed: " + entry.path, t);
            return null;
        }
    }

    @Override
    public Object run(JobContext jc) {
        ImageResult result = null;
        try {
            Image image = decode(jc);
            if (jc.isCancelled()) {
                callback.onCancelled(this);
            } else if (image == null) {
                callback.onError(this, new Exception("cannot decode " + entry.path));
            } else {
                result = new ImageResult(image);
                callback.onResult(this, result);
            }
        } catch (Throwable t) {
            callback.onError(this, t);
        }
        return result;
    }
}
