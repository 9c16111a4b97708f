package com.welveno.util.image;

import android.util.LruCache;

import com.welveno.util.image.image.Image;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Decoded images by entry: up to capacity bytes held firmly, and the ones pushed out of that
 * still found (up to refCapacity bytes) while something else holds them.
 */
public class ImageCache {
    /** Decides which entries a remove takes: those that match the given one. */
    public interface Matcher {
        boolean match(ImageEntry target, ImageEntry candidate);
    }

    private final int capacity;
    private final LruCache<ImageEntry, SizedReference> refs;
    private final LruCache<ImageEntry, Image> images;

    public ImageCache(int capacity, int refCapacity) {
        this.capacity = capacity;
        this.refs = new LruCache<ImageEntry, SizedReference>(Math.max(refCapacity, 1)) {
            @Override
            protected int sizeOf(ImageEntry key, SizedReference value) {
                return value.size;
            }
        };
        this.images = new LruCache<ImageEntry, Image>(Math.max(capacity, 1)) {
            @Override
            protected int sizeOf(ImageEntry key, Image value) {
                return Math.max(value.getSize(), 1);
            }

            @Override
            protected void entryRemoved(boolean evicted, ImageEntry key, Image oldValue, Image newValue) {
                if (evicted) {
                    refs.put(key, new SizedReference(oldValue));
                }
            }
        };
    }

    public int getCapacity() {
        return capacity;
    }

    public Image get(ImageEntry entry) {
        if (entry == null) {
            return null;
        }
        Image image = images.get(entry);
        if (image == null) {
            WeakReference<Image> ref = refs.remove(entry);
            image = ref == null ? null : ref.get();
            if (image != null) {
                images.put(entry, image);
            }
        }
        return image;
    }

    public void put(ImageEntry entry, Image image) {
        if (entry != null && image != null) {
            refs.remove(entry);
            images.put(entry, image);
        }
    }

    /** Removes every entry that the matcher matches with the given one. */
    public void remove(ImageEntry entry, Matcher matcher) {
        for (ImageEntry key : new ArrayList<ImageEntry>(images.snapshot().keySet())) {
            if (matcher.match(entry, key)) {
                images.remove(key);
            }
        }
        for (ImageEntry key : new ArrayList<ImageEntry>(refs.snapshot().keySet())) {
            if (matcher.match(entry, key)) {
                refs.remove(key);
            }
        }
    }

    public void clear() {
        images.evictAll();
        refs.evictAll();
    }

    /** A weak reference that keeps its image's size as put, so refs counts it alike when the collector has cleared it. */
    private static class SizedReference extends WeakReference<Image> {
        final int size;

        SizedReference(Image image) {
            super(image);
            size = Math.max(image.getSize(), 1);
        }
    }
}
