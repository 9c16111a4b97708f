package com.syteria.publish.business.model;

import com.syteria.publish.business.task.ShuoshuoVideoInfo;
import com.tencent.mobileqq.utils.SecUtil;

import java.io.File;

/** A video as the upload service gets it: its file, md5, text, cover and length. */
public class UploadVideoObject {
    /** Video types: picked from the album, taken with the camera. */
    public static final String TYPE_ALBUM = "0", TYPE_CAMERA = "1";
    public String videoPath;
    private String md5, desc, coverUrl;
    private long duration, size;

    public static UploadVideoObject fromVideoInfo(ShuoshuoVideoInfo info) {
        UploadVideoObject o = new UploadVideoObject();
        o.videoPath = info.videoPath;
        o.desc = info.description;
        o.coverUrl = info.coverPath;
        o.duration = info.duration;
        o.size = info.videoPath == null ? 0 : new File(info.videoPath).length();
        o.md5 = info.videoPath == null ? null : SecUtil.getFileMd5(info.videoPath);
        return o;
    }

    /** A video with an album id was picked from the album; one without was just taken. */
    public static String getVideoType(ShuoshuoVideoInfo info) {
        return info.id > 0 ? TYPE_ALBUM : TYPE_CAMERA;
    }

    public String getFilePath() {
        return videoPath;
    }

    public String getMd5() {
        return md5;
    }

    public String getTitle() {
        return "";
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public long getVideoSize() {
        return size;
    }

    /** 1: a video new to the server (every video of the watch is). */
    public int getIsNew() {
        return 1;
    }

    public int getFlag() {
        return 0;
    }

    /** 1: the video is sent as it was taken, uncompressed. */
    public int getIsOriginalVideo() {
        return 1;
    }

    public int getIsFormatF20() {
        return 0;
    }
}
