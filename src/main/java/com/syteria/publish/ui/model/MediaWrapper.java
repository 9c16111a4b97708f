package com.syteria.publish.ui.model;

import com.syteria.publish.business.task.ShuoshuoVideoInfo;
import com.syteria.util.image.ImageInfo;

/** One item of a post to upload: a picture or a video. */
public class MediaWrapper {
    private ImageInfo imageInfo;
    private ShuoshuoVideoInfo videoInfo;

    public MediaWrapper(ShuoshuoVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public MediaWrapper(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public boolean isVideo() {
        return videoInfo != null;
    }

    public boolean isImage() {
        return imageInfo != null;
    }

    public ShuoshuoVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }
}
