package unnamed;

import android.net.Uri;

import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.utils.ImageUtil;

/**
 * The bottom "compress" button: the picture is sent as a smaller copy (the screen's size); the
 * button then offers the original again.
 */
public class CompressPicRunnable implements Runnable {
	private static final int QUALITY = 80;
	private final PhotoPreview activity;

	public CompressPicRunnable(PhotoPreview activity) {
		this.activity = activity;
	}

	public void run() {
		final String src = activity.filePath;
		final String dest = ImageUtil.compressImageJpg(src, ImageUtil.getToSendPicPath(activity, src, 0), activity.srcWidth, activity.srcHeight, QUALITY);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (dest != null) {
					activity.filePath = dest;
					activity.uri = Uri.parse(dest);
					activity.setBottomBtnText(null, null, activity.getString(2131493541));
				}
				activity.LoadPreviewPhoto();
			}
		});
	}
}
