package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.tencent.qqlite.app.QQAppInterface;

/** The runtime's cache of face bitmaps, bounded by their bytes. */
public class FaceCacheLru extends LruCache<String, Bitmap> {
    public FaceCacheLru(QQAppInterface app, int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
