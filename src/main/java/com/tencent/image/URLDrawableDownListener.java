package com.tencent.image;

import android.view.View;

/**
 * What a URLImageView tells about the loading of its URLDrawable.
 */
public interface URLDrawableDownListener {
    void onLoadSuccessed(View view, URLDrawable drawable);

    void onLoadFailed(View view, URLDrawable drawable, Throwable throwable);

    void onLoadCancelled(View view, URLDrawable drawable);

    void onLoadInterrupted(View view, URLDrawable drawable, InterruptedException exception);

    void onLoadProgressed(View view, URLDrawable drawable, int progress);

    /** Lets a listener take only the events it wants. */
    class Adapter implements URLDrawableDownListener {
        public void onLoadSuccessed(View view, URLDrawable drawable) {
        }

        public void onLoadFailed(View view, URLDrawable drawable, Throwable throwable) {
        }

        public void onLoadCancelled(View view, URLDrawable drawable) {
        }

        public void onLoadInterrupted(View view, URLDrawable drawable, InterruptedException exception) {
        }

        public void onLoadProgressed(View view, URLDrawable drawable, int progress) {
        }
    }
}
