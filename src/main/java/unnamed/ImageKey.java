package unnamed;

import com.welveno.util.image.Options;

/**
 * The key of ImageCacheService's weak cache: a path and the options it is asked with.
 */
public class ImageKey {
    public final String path;
    public final Options options;

    public ImageKey(String path, Options options) {
        this.path = path;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageKey)) {
            return false;
        }
        ImageKey k = (ImageKey) o;
        if (!path.equals(k.path)) {
            return false;
        }
        Options a = options, b = k.options;
        if (a == null || b == null) {
            return a == b;
        }
        return a.width == b.width && a.height == b.height && a.keepRatio == b.keepRatio
                && a.exactSize == b.exactSize && a.highPriority == b.highPriority;
    }

    @Override
    public int hashCode() {
        int h = path.hashCode();
        if (options != null) {
            h = 31 * (31 * h + options.width) + options.height;
            h = 31 * h + (options.keepRatio ? 1 : 0) + (options.exactSize ? 2 : 0) + (options.highPriority ? 4 : 0);
        }
        return h;
    }
}
