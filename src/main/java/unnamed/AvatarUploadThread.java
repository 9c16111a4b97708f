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
	private final PhotoPreview a;
	private final Bitmap bitmap;

	public AvatarUploadThread(PhotoPreview a, Bitmap bitmap) {
		super("PhotoPreview avatar");
		this.a = a;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		a.isUploadingPortrait = true;
		final boolean started = bitmap != null && ImageUtil.savePng(bitmap, new File(a.filePath))
				&& AvatarUtil.onAvatarChanged(a.app, a.filePath);
		if (!started) {
			a.isUploadingPortrait = false;
			a.runOnUiThread(new Runnable() {
				public void run() {
					a.sendBtnPressed = false;
					Toast.makeText(a, R.string.album_load_failed, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
