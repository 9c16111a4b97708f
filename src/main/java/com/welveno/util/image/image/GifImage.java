package com.welveno.util.image.image;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** The frames of an animated GIF, each with its delay in ms. */
public class GifImage extends Image {
    private final List<Frame> frames = new ArrayList<Frame>();

    public static class Frame {
        public final Bitmap bitmap;
        public final int delay;

        public Frame(Bitmap bitmap, int delay) {
            this.bitmap = bitmap;
            this.delay = delay;
        }
    }

    public void addFrame(Bitmap bitmap, int delay) {
        frames.add(new Frame(bitmap, delay));
    }

    public List<Frame> getFrames() {
        return frames;
    }

    @Override
    public boolean isEmpty() {
        for (Frame f : frames) {
            if (f.bitmap != null && !f.bitmap.isRecycled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getSize() {
        int size = 0;
        for (Frame f : frames) {
            size += f.bitmap == null ? 0 : f.bitmap.getRowBytes() * f.bitmap.getHeight();
        }
        return size;
    }
}
