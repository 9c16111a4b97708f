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
	private final NewPhotoPreview a;

	public PhotoGridAdapter(NewPhotoPreview a) {
		this.a = a;
	}

	public int getCount() {
		return a.imageInfos.size();
	}

	public Object getItem(int position) {
		return a.imageInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(a);
		int size = (int) (42 * a.getResources().getDisplayMetrics().density);
		v.setLayoutParams(new AbsListView.LayoutParams(size, size));
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageInfo info = (ImageInfo) getItem(position);
		String path = info.thumbPath != null && new java.io.File(info.thumbPath).exists() ? info.thumbPath : info.path;
		android.graphics.Bitmap b = path == null ? null : BitmapFactory.decodeFile(path);
		if (b != null) {
			v.setImageBitmap(b);
		} else {
			v.setImageDrawable(a.placeholderDrawable);
		}
		v.setAlpha(position == a.currentIndex ? 1f : 0.5f);
		return v;
	}
}
