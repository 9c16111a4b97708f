package unnamed;

import com.welveno.util.image.ImageCacheListener;
import com.welveno.util.image.ImageCacheService;
import com.welveno.util.image.ImageEntry;
import com.welveno.util.image.ImageResult;
import com.welveno.util.image.image.Image;
import com.welveno.util.image.request.ImageRequest;

import java.util.Collection;

/**
 * ImageCacheService's answer to a finished request: caches the image and tells every listener
 * of the entry the drawable, the error or the cancel.
 */
public class ImageRequestCallback implements ImageRequest.Callback {
    private final ImageCacheService service;

    public ImageRequestCallback(ImageCacheService service) {
        this.service = service;
    }

    private Collection<ImageCacheListener> finish(ImageEntry entry) {
        synchronized (service.pendingFutures) {
            service.pendingFutures.remove(entry);
        }
        return service.removeListeners(entry, null);
    }

    @Override
    public void onResult(ImageRequest request, ImageResult result) {
        ImageEntry entry = request.getEntry();
        Image image = result.getImage();
        if (ImageCacheService.isImageValid(image)) {
            service.imageCache.put(entry, image);
        }
        service.notifyDrawable(entry, finish(entry), ImageCacheService.createDrawable(entry, image));
    }

    @Override
    public void onError(ImageRequest request, Throwable throwable) {
        ImageEntry entry = request.getEntry();
        service.handleException(throwable);
        service.notifyError(entry, finish(entry), throwable);
    }

    @Override
    public void onCancelled(ImageRequest request) {
        ImageEntry entry = request.getEntry();
        Collection<ImageCacheListener> listeners = finish(entry);
        if (listeners != null) {
            for (ImageCacheListener l : listeners) {
                l.onCancelled(entry.path);
            }
        }
    }
}
