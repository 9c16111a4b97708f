package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.PhotoSelectActivity;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.data.QQPhotoInfo;
import com.tencent.qqlite.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/** The photo pick's grid: a square thumbnail a photo, with the tick and mask of a chosen one. */
public class SelectPhotoAdapter extends BaseAdapter {
	private final PhotoSelectActivity activity;
	private List photos = new ArrayList();

	public SelectPhotoAdapter(PhotoSelectActivity activity) {
		this.activity = activity;
	}

	public void setPhotos(List photos) {
		this.photos = photos != null ? photos : new ArrayList();
		notifyDataSetChanged();
	}

	public int getCount() {
		return photos.size();
	}

	public Object getItem(int position) {
		return photos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout v = (FrameLayout) convertView;
		if (v == null) {
			v = new FrameLayout(activity);
			v.setLayoutParams(new AbsListView.LayoutParams(activity.columnWidth, activity.columnWidth));
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			v.addView(image, new FrameLayout.LayoutParams(-1, -1));
			ImageView mask = new ImageView(activity);
			mask.setId(R.id.mask_selected);
			mask.setBackgroundColor(0x66000000);
			v.addView(mask, new FrameLayout.LayoutParams(-1, -1));
			ImageView tick = new ImageView(activity);
			tick.setId(R.id.icon_selected);
			tick.setImageResource(android.R.drawable.checkbox_on_background);
			v.addView(tick, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
		}
		QQPhotoInfo info = (QQPhotoInfo) getItem(position);
		if (info.thumb == null) {
			info.thumb = ImageUtil.decodeScaledBitmap(info.path, activity.itemWidth, activity.itemWidth);
		}
		((ImageView) v.getChildAt(0)).setImageBitmap(info.thumb);
		PhotoListActivity.setSelectedStatus(v, info.getSelectStatus());
		return v;
	}
}
