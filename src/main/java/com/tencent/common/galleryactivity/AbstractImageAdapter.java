package com.tencent.common.galleryactivity;

import android.view.View;
import android.widget.BaseAdapter;

/** The views of a gallery's images, from its list model. */
public abstract class AbstractImageAdapter extends BaseAdapter {
	protected AbstractImageListModel imageListModel;

	public void setImageListModel(AbstractImageListModel model) {
		imageListModel = model;
		notifyDataSetChanged();
	}

	public int getCount() {
		return imageListModel == null ? 0 : imageListModel.getCount();
	}

	public Object getItem(int position) {
		return getGalleryImage(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public GalleryImage getGalleryImage(int position) {
		return imageListModel == null ? null : imageListModel.getImage(position);
	}

	public GalleryImage getImage(int position) {
		return getGalleryImage(position);
	}

	/** The image at position is the one shown now: its view is bound to it (onItemBound). */
	public void onItemSelected(View view, int position) {
		onItemBound(view, position);
	}

	public void onItemBound(View view, int position) {
	}
}
