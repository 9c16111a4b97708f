/*
 * Gallery item that carries only two file paths, a thumbnail and a full-size avatar; the adapter
 * loads from these paths, not from getDrawable.
 */
package com.tencent.mobileqq.activity.avatar;

import android.graphics.drawable.Drawable;

import com.tencent.common.galleryactivity.GalleryImage;

public class AvatarGalleryImage extends GalleryImage {
    String thumbUrl;
    String bigUrl;

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
