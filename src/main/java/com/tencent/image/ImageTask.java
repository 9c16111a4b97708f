package com.tencent.image;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects weak references to images; run() hands what was collected since the last run to
 * refreshImages, and schedule() decides when run() comes.
 */
abstract class ImageTask implements Runnable {
    private final ArrayList pending = new ArrayList();

    void add(WeakReference[] images) {
        synchronized (pending) {
            Collections.addAll(pending, images);
        }
    }

    @Override
    public void run() {
        List images;
        synchronized (pending) {
            images = new ArrayList(pending);
            pending.clear();
        }
        if (!images.isEmpty()) {
            refreshImages(images);
        }
    }

    protected abstract void refreshImages(List images);

    protected abstract void schedule();
}
