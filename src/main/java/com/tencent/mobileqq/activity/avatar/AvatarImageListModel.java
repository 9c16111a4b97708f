/*
 * List model for the avatar gallery that copies the given GalleryImage list and tracks the
 * selected position together with its image.
 */
package com.tencent.mobileqq.activity.avatar;

import com.tencent.common.galleryactivity.AbstractImageListModel;
import com.tencent.common.galleryactivity.GalleryImage;

import java.util.ArrayList;
import java.util.List;

public class AvatarImageListModel implements AbstractImageListModel {
    ArrayList images = new ArrayList();
    int index;
    GalleryImage currentImage;

    public AvatarImageListModel(List list, int selectedIndex) {
        // list must be non-null and selectedIndex a valid position in it, since the selected image
        // is read at once.
        images.addAll(list);
        index = selectedIndex;
        currentImage = ((GalleryImage) images.get(index));
    }

    @Override
    public int getCount() {
        if (images == null)
            return 0;
        return images.size();
    }

    @Override
    public GalleryImage getImage(int position) {
        if (images == null || position >= images.size())
            return null;
        return (GalleryImage) images.get(position);
    }

    @Override
    public int getCurrentIndex() {
        return index;
    }

    @Override
    public GalleryImage getCurrentImage() {
        return currentImage;
    }

    @Override
    public void setCurrentIndex(int position) {
        // A position at or past the end still sets index but leaves currentImage null.
        index = position;
        currentImage = getImage(index);
    }
}
