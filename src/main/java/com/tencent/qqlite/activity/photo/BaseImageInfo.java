package com.tencent.qqlite.activity.photo;

/** A photo of a list: its thumbnail and, once there, its full-size file; invalid ones show a fallback. */
public class BaseImageInfo {
    public String thumbPath, bigImagePath;
    public boolean valid = true, hasBigImage, showProgress;
}
