package com.tencent.image;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Pauses and resumes the animation of every GIF, e.g. while a list scrolls. Images that wanted a
 * frame while paused wait in GifImage.sPendingQueue and are refreshed DELAY ms after the resume.
 */
public abstract class AbstractGifImage {
    private static final DoAccumulativeRunnable sResumeTask = new DoAccumulativeRunnable();

    public static void pauseAll() {
        GifImage.sDecodeSuspended = true;
    }

    public static void resumeAll() {
        GifImage.sDecodeSuspended = false;
        WeakReference[] images;
        synchronized (GifImage.sPendingQueue) {
            images = (WeakReference[]) GifImage.sPendingQueue.toArray(new WeakReference[0]);
            GifImage.sPendingQueue.clear();
        }
        sResumeTask.add(images);
        sResumeTask.schedule();
    }

    /** Gathers the refresh requests and runs them together DELAY ms after the last one. */
    public static class DoAccumulativeRunnable extends ImageTask {
        public static int DELAY = 100;

        @Override
        protected void refreshImages(List images) {
            for (Object o : images) {
                GifImage image = (GifImage) ((WeakReference) o).get();
                if (image != null) {
                    image.refreshFrame();
                }
            }
        }

        @Override
        protected void schedule() {
            GifImage.animationHandler.removeCallbacks(this);
            GifImage.animationHandler.postDelayed(this, DELAY);
        }
    }
}
