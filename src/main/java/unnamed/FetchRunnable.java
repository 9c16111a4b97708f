package unnamed;

import com.velnelia.sdk.util.Future;
import com.syteria.component.thread.ThreadPool;
import com.welveno.util.image.ImageCacheListener;
import com.welveno.util.image.ImageCacheService;
import com.welveno.util.image.ImageEntry;
import com.welveno.util.image.image.Image;
import com.welveno.util.image.request.ImageRequest;

import java.io.FileNotFoundException;

/**
 * The background part of ImageCacheService.requestDrawable: finds or makes the entry of the key,
 * answers from the memory cache, else registers the listener and, as the first one for the entry,
 * starts its decoding.
 */
public class FetchRunnable implements ThreadPool.Job<Object> {
    private final ImageCacheService service;
    private final ImageKey key;
    private final ImageCacheListener listener;
    private final boolean highPriority;

    public FetchRunnable(ImageCacheService service, ImageKey key, ImageCacheListener listener, boolean highPriority) {
        this.service = service;
        this.key = key;
        this.listener = listener;
        this.highPriority = highPriority;
    }

    @Override
    public Object run(ThreadPool.JobContext jc) {
        ImageEntry entry = (ImageEntry) service.weakCache.get(key);
        if (entry == null) {
            if (!ImageCacheService.isFileValid(key.path)) {
                listener.onError(key.path, new FileNotFoundException(key.path));
                return null;
            }
            entry = service.createEntry(key.path, key.options);
            service.weakCache.put(key, entry);
        }
        Image image = service.imageCache.get(entry);
        if (ImageCacheService.isImageValid(image)) {
            listener.onDrawable(entry.path, ImageCacheService.createDrawable(entry, image));
            return null;
        }
        if (service.addListener(entry, listener)) {
            ImageRequest request = service.createRequest(entry);
            synchronized (service.pendingFutures) {
                Future future = service.threadPool.submit(request,
                        highPriority ? ThreadPool.Priority.HIGH : ThreadPool.Priority.NORMAL);
                service.pendingFutures.put(entry, future);
            }
        }
        return null;
    }
}
