/*
 * Holds the gallery's images, built from plain path strings, along with the selected position and
 * its image. The constructor wraps each path in a QqGalleryImage and selects one entry. The
 * gallery then reads items by position and moves the selection through setCurrentIndex, which
 * keeps index and currentImage in step.
 */
package com.tencent.mobileqq.activity.aio.photo;

import com.tencent.common.galleryactivity.AbstractImageListModel;
import com.tencent.common.galleryactivity.GalleryImage;
import com.tencent.common.galleryactivity.QqGalleryImage;

import java.util.ArrayList;
import java.util.List;

public class QqImageListModel implements AbstractImageListModel {
    int index;
    GalleryImage currentImage;
    List images = new ArrayList();

    public QqImageListModel(List paths, int selectedIndex) {
        loadImages(paths, selectedIndex);
    }

    /**
     * Returns without change when paths is null. selectedIndex must lie in 0..paths.size()-1
     * because the selected image is read straight from the list, so an empty list has no valid
     * index.
     */
    private void loadImages(List paths, int selectedIndex) {
        if (paths == null) {
            return;
        }

        if (this.images.size() > 0) {
            this.images.clear();
        }

        for (int i = 0; i < paths.size(); i++) {
            QqGalleryImage qqGalleryImage = new QqGalleryImage();
            qqGalleryImage.path = ((String)paths.get(i));
            this.images.add(qqGalleryImage);
        }

        this.index = selectedIndex;
        this.currentImage = ((GalleryImage)this.images.get(this.index));
    }

    @Override
    public int getCount() {
        if (this.images == null) {
            return 0;
        }

        return this.images.size();
    }

    @Override
    public GalleryImage getImage(int position) {
        // A position at or past the end gives null instead of throwing.
        if (this.images != null && position < this.images.size()) {
            return (GalleryImage)this.images.get(position);
        }

        return null;
    }

    @Override
    public GalleryImage getCurrentImage() {
        return this.currentImage;
    }

    @Override
    public int getCurrentIndex() {
        return this.index;
    }

    @Override
    public void setCurrentIndex(int position) {
        this.index = position;
        this.currentImage = getImage(position);
    }
}
