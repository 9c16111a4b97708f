package com.syteria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.syteria.publish.business.task.ShuoshuoVideoInfo;
import com.tencent.mobileqq.shortvideo.ShortVideoUtils;
import com.tencent.qqlite.modules.qzone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** Helpers of the feed screens: the size of a feed's picture tiles and the video info of a post. */
public class QzoneUtil {
    /**
     * Sizes a picture tile square, count tiles to a row: the screen width less the two margins (e)
     * and the gaps between tiles (d), divided by count.
     */
    public static void setViewSize(Context context, View view, int count) {
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        int margin = (int) context.getResources().getDimension(R.dimen.e);
        int gap = (int) context.getResources().getDimension(R.dimen.d);
        int size = (screen - margin * 2 - gap * (count - 1)) / count;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }

    /**
     * The video of a post from an album item; null when its file is gone. Durations are ms. Without
     * a cover given, a frame of the video saved in the cache is its cover.
     */
    public static ShuoshuoVideoInfo createVideoInfo(Context context, long id, String path, long size, int source, String cover,
            int width, int height, int startTime, long duration, long originalDuration, boolean isPublic, Map extras) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        ShuoshuoVideoInfo info = new ShuoshuoVideoInfo();
        info.id = id;
        info.videoPath = path;
        info.size = size;
        info.videoSource = source;
        info.coverPath = cover != null ? cover : saveCover(context, path);
        info.width = width;
        info.height = height;
        info.duration = duration;
        info.originalDuration = originalDuration;
        info.isPublic = isPublic;
        return info;
    }

    /** A frame of the video as a JPEG in the cache; null when none can be read. */
    private static String saveCover(Context context, String path) {
        Bitmap frame = ShortVideoUtils.getVideoThumbnail(context, path);
        if (frame == null) {
            return null;
        }
        File cover = new File(context.getCacheDir(), "cover_" + Integer.toHexString(path.hashCode()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return cover.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
