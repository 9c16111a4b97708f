package com.welveno.util.image.request;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import com.syteria.component.thread.ThreadPool.JobContext;
import com.welveno.util.image.ImageEntry;
import com.welveno.util.image.image.GifImage;
import com.welveno.util.image.image.Image;

/**
 * Decodes a GIF into frames taken every FRAME_DELAY ms of its animation, scaled down by the
 * entry's sample size; at most MAX_FRAMES of them.
 */
public class GifRequest extends ImageRequest {
    private static final int FRAME_DELAY = 100;
    private static final int MAX_FRAMES = 60;
    private final Bitmap.Config config;

    public GifRequest(ImageEntry entry, Callback callback, Bitmap.Config config) {
        super(entry, callback);
        this.config = config;
    }

    @Override
    protected Image decode(JobContext jc) {
        Movie movie = Movie.decodeFile(entry.path);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return null;
        }
        int sample = Math.max(entry.sampleSize, 1);
        int w = Math.max(movie.width() / sample, 1), h = Math.max(movie.height() / sample, 1);
        int duration = Math.max(movie.duration(), 1);
        GifImage image = new GifImage();
        for (int t = 0; t < duration && image.getFrames().size() < MAX_FRAMES; t += FRAME_DELAY) {
            if (jc.isCancelled()) {
                return null;
            }
            Bitmap frame = Bitmap.createBitmap(w, h, config == Bitmap.Config.RGB_565 ? Bitmap.Config.ARGB_8888 : config);
            Canvas canvas = new Canvas(frame);
            canvas.scale(1f / sample, 1f / sample);
            movie.setTime(t);
            movie.draw(canvas, 0, 0);
            image.addFrame(frame, Math.min(FRAME_DELAY, duration - t));
        }
        return image;
    }
}
