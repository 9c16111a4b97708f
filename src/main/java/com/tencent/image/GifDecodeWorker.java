package com.tencent.image;

import java.lang.ref.WeakReference;

/**
 * Hands the images to one GifFrameTask, which refreshes them at most every 100 ms.
 */
class GifDecodeWorker extends GifDecoder {
    private final GifFrameTask task = new GifFrameTask();

    @Override
    void decode(WeakReference[] images) {
        task.add(images);
        task.schedule();
    }
}
