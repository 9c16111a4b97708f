/*
 * Supplies the base GalleryManager with the avatar gallery's parts: an AvatarGalleryScene, an
 * AvatarImageListModel over the given images starting at index 0, and a QqGalleryAnimationManager
 * that starts from firstRect. Both constructor arguments are kept only to feed these factory
 * methods.
 */
package com.tencent.mobileqq.activity.avatar;

import android.app.Activity;
import android.graphics.Rect;

import com.tencent.common.galleryactivity.AbstractAnimationManager;
import com.tencent.common.galleryactivity.AbstractGalleryScene;
import com.tencent.common.galleryactivity.AbstractImageListModel;
import com.tencent.common.galleryactivity.GalleryManager;
import com.tencent.common.galleryactivity.QqGalleryAnimationManager;

import java.util.List;

public class AvatarGalleryManager extends GalleryManager {

    List images;
    Rect firstRect;

    public AvatarGalleryManager(List images, Rect firstRect) {
        this.images = images;
        this.firstRect = firstRect;
    }

    @Override
    public AbstractGalleryScene createGalleryScene(Activity activity, AbstractImageListModel model) {
        return new AvatarGalleryScene(activity, model);
    }

    @Override
    public AbstractImageListModel createImageListModel(Activity activity) {
        return new AvatarImageListModel(this.images, 0);
    }

    @Override
    public AbstractAnimationManager createAnimationManager(Activity activity, AbstractImageListModel model) {
        return new QqGalleryAnimationManager(activity, model, this.firstRect);
    }

    public AvatarImageListModel getImageListModel() {
        // The cast relies on the inherited imageListModel holding the model built by
        // createImageListModel above.
        return (AvatarImageListModel) this.imageListModel;
    }
}
