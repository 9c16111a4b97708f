package com.syteria.proxy.feedcomponent.model;

/** The video of a feed: its cover, thumbnail, address and length (ms). */
public class VideoInfo {
    public PictureUrl coverPicture, thumbPicture, video;
    public long duration;
}
