package com.tencent.common.galleryactivity;

/** The images of a gallery and the one shown. */
public interface AbstractImageListModel {
	int getCount();

	GalleryImage getImage(int position);

	int getCurrentIndex();

	GalleryImage getCurrentImage();

	default GalleryImage getSelectedItem() {
		return getCurrentImage();
	}

	void setCurrentIndex(int position);
}
