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
	private final PhotoSelectActivity a;
	private List photos = new ArrayList();

	public SelectPhotoAdapter(PhotoSelectActivity a) {
		this.a = a;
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
			v = new FrameLayout(a);
			v.setLayoutParams(new AbsListView.LayoutParams(a.columnWidth, a.columnWidth));
			ImageView image = new ImageView(a);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			v.addView(image, new FrameLayout.LayoutParams(-1, -1));
			ImageView mask = new ImageView(a);
			mask.setId(R.id.mask_selected);
			mask.setBackgroundColor(0x66000000);
			v.addView(mask, new FrameLayout.LayoutParams(-1, -1));
			ImageView tick = new ImageView(a);
			tick.setId(R.id.icon_selected);
			tick.setImageResource(android.R.drawable.checkbox_on_background);
			v.addView(tick, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
		}
		QQPhotoInfo info = (QQPhotoInfo) getItem(position);
		if (info.thumb == null) {
			info.thumb = ImageUtil.decodeScaledBitmap(info.path, a.itemWidth, a.itemWidth);
		}
		((ImageView) v.getChildAt(0)).setImageBitmap(info.thumb);
		PhotoListActivity.setSelectedStatus(v, info.getSelectStatus());
		return v;
	}
}
