package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.utils.ImageUtil;

/** Decodes the picture to crop the avatar from, at the screen's size, into the portrait view. */
public class ImageScanTask extends AsyncTask<String, Void, Bitmap> {
	private final NewPhotoPreview activity;

	public ImageScanTask(NewPhotoPreview activity) {
		this.activity = activity;
	}

	protected Bitmap doInBackground(String... paths) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return paths.length == 0 || paths[0] == null ? null : ImageUtil.decodeScaledBitmap(paths[0], dm.widthPixels, dm.heightPixels);
	}

	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && activity.portraitView != null) {
			activity.portraitView.setImageBitmap(bitmap);
		}
	}
}
