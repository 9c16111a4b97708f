package com.tencent.mobileqq.activity.modify.model;

import android.graphics.drawable.ColorDrawable;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.qqlite.transfile.URLDrawableHelper;

import java.io.File;
import java.net.MalformedURLException;

/**
 * One entry of the avatar picker: the camera or album entry (304), a built-in avatar (297, its
 * drawable) or an album photo (305, its media).
 */
public class ModifyAvatarListViewItem {
    private final int type;
    private int drawableId;
    private LocalMediaInfo mediaInfo;

    public ModifyAvatarListViewItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getResId() {
        return drawableId;
    }

    public void setMediaInfo(LocalMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public LocalMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** The album photo's file; "" for the other entries. */
    public String getPath() {
        return mediaInfo != null && mediaInfo.path != null ? mediaInfo.path : "";
    }

    /** Shows the picture at path in imageView, size pixels square; once loaded its corners are rounded. */
    public static void loadThumbnail(URLImageView imageView, String path, int size) {
        URLDrawable drawable;
        try {
            drawable = URLDrawable.getDrawable(new File(path).toURI().toURL(), size, size, new ColorDrawable(0xff444444),
                    URLDrawableHelper.FAILED_DRAWABLE, true);
        } catch (MalformedURLException e) {
            return;
        }
        ModifyAvatarListViewItem$ThumbnailLoadListener listener = new ModifyAvatarListViewItem$ThumbnailLoadListener();
        listener.imageView = imageView;
        imageView.setURLDrawableDownListener(listener);
        imageView.setImageDrawable(drawable);
        drawable.startDownload();
    }
}
