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
	private final PhotoPreview a;

	public CompressPicRunnable(PhotoPreview a) {
		this.a = a;
	}

	public void run() {
		final String src = a.filePath;
		final String dest = ImageUtil.compressImageJpg(src, ImageUtil.getToSendPicPath(a, src, 0), a.srcWidth, a.srcHeight, QUALITY);
		a.runOnUiThread(new Runnable() {
			public void run() {
				if (dest != null) {
					a.filePath = dest;
					a.uri = Uri.parse(dest);
					a.setBottomBtnText(null, null, a.getString(2131493541));
				}
				a.LoadPreviewPhoto();
			}
		});
	}
}
