package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.util.AvatarUtil;
import com.tencent.qqlite.utils.ImageUtil;

import java.io.File;

/** Writes the cropped avatar to the image's path and starts its upload; the profile screen then opens with it. */
public class UploadAvatarTask extends AsyncTask<Bitmap, Void, Boolean> {
	private final NewPhotoPreview activity;
	private final ImageInfo info;

	public UploadAvatarTask(NewPhotoPreview activity, ImageInfo info) {
		this.activity = activity;
		this.info = info;
	}

	protected Boolean doInBackground(Bitmap... bitmaps) {
		return ImageUtil.savePng(bitmaps[0], new File(info.path)) && AvatarUtil.onAvatarChanged(activity.app, info.path);
	}

	protected void onPostExecute(Boolean ok) {
		activity.getIntent().putExtra("avatar_changed", ok.booleanValue());
		activity.getIntent().putExtra("added_filepath", info.path);
		activity.openTargetActivity();
	}
}
