package com.syteria.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syteria.publish.business.task.ShuoshuoVideoInfo;
import com.tencent.qqlite.modules.qzone.R;

import java.io.File;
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

    /** The video of a post from an album item; null when its file is gone. Durations are ms. */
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
        info.coverPath = cover;
        info.width = width;
        info.height = height;
        info.duration = duration;
        info.originalDuration = originalDuration;
        info.isPublic = isPublic;
        return info;
    }
}
