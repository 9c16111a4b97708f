package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.ImageInfo;

/** The preview's strip of 42 dp thumbnails, one a picked photo; the current one is drawn opaque. */
public class PhotoGridAdapter extends BaseAdapter {
	private final NewPhotoPreview activity;

	public PhotoGridAdapter(NewPhotoPreview activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.imageInfos.size();
	}

	public Object getItem(int position) {
		return activity.imageInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		int size = (int) (42 * activity.getResources().getDisplayMetrics().density);
		v.setLayoutParams(new AbsListView.LayoutParams(size, size));
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageInfo info = (ImageInfo) getItem(position);
		String path = info.thumbPath != null && new java.io.File(info.thumbPath).exists() ? info.thumbPath : info.path;
		android.graphics.Bitmap b = path == null ? null : BitmapFactory.decodeFile(path);
		if (b != null) {
			v.setImageBitmap(b);
		} else {
			v.setImageDrawable(activity.placeholderDrawable);
		}
		v.setAlpha(position == activity.currentIndex ? 1f : 0.5f);
		return v;
	}
}
