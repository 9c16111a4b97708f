package unnamed;

import android.os.AsyncTask;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.activity.ImagePreviewActivity;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.adapter.ImageAdapter;

/** Loads the start picture in full once the preview is open, then redraws the gallery with it. */
public class LoadImageTask extends AsyncTask<Void, Void, URLDrawable> {
	private final ImagePreviewActivity activity;
	private final ImageInfo info;

	public LoadImageTask(ImagePreviewActivity activity, ImageInfo info) {
		this.activity = activity;
		this.info = info;
	}

	protected URLDrawable doInBackground(Void... v) {
		URLDrawable d = ImageAdapter.generateURLDrawable(info);
		if (d.hasDiskCache()) {
			d.downloadImediatly();
		} else {
			d.startDownload(true);
		}
		return d;
	}

	protected void onPostExecute(URLDrawable d) {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
