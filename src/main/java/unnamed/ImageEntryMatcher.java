package unnamed;

import com.welveno.util.image.ImageCache;
import com.welveno.util.image.ImageEntry;

/** Matches the entries of the same path, whatever their sample size or options. */
public class ImageEntryMatcher implements ImageCache.Matcher {
    @Override
    public boolean match(ImageEntry target, ImageEntry candidate) {
        return target != null && candidate != null && target.path.equals(candidate.path);
    }
}
