package unnamed;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.util.AvatarUtil;
import com.tencent.qqlite.utils.ImageUtil;

import java.io.File;

/**
 * Writes the clipped avatar to the preview's file path and starts its upload; the preview's
 * transfer handler closes it when the upload ends. A failed start is told at once.
 */
public class AvatarUploadThread extends Thread {
	private final PhotoPreview activity;
	private final Bitmap bitmap;

	public AvatarUploadThread(PhotoPreview activity, Bitmap bitmap) {
		super("PhotoPreview avatar");
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.isUploadingPortrait = true;
		final boolean started = bitmap != null && ImageUtil.savePng(bitmap, new File(activity.filePath))
				&& AvatarUtil.onAvatarChanged(activity.app, activity.filePath);
		if (!started) {
			activity.isUploadingPortrait = false;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.sendBtnPressed = false;
					Toast.makeText(activity, R.string.album_load_failed, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
