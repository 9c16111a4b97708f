package unnamed;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.utils.ImageUtil;

/** The preview's pages: each picked photo decoded to the screen's size. */
public class PreviewGalleryAdapter extends BaseAdapter {
	private final NewPhotoPreview activity;

	public PreviewGalleryAdapter(NewPhotoPreview activity) {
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
		v.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		String path = ((ImageInfo) getItem(position)).path;
		Bitmap b = path == null ? null : ImageUtil.decodeScaledBitmap(path, dm.widthPixels, dm.heightPixels);
		if (b != null) {
			v.setImageBitmap(b);
		} else {
			v.setImageDrawable(activity.placeholderDrawable);
		}
		return v;
	}
}
