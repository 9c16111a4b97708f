package com.syteria.publish.business.task;

/** A video of a post: its file, cover and length (ms), who may see it, and how it is uploaded. */
public class ShuoshuoVideoInfo {
    public long id;
    public String videoPath, coverPath, description;
    public long size, duration, originalDuration;
    public int width, height;
    /** 0: taken or picked on the watch. */
    public int videoSource;
    public boolean isPublic = true, isPrivate;
    /** 0 everyone, 1 only the owner. */
    public int privacy;
    public boolean isTrimmed, needCompress;
}
