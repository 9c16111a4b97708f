package unnamed;

import com.tencent.extension.util.ImageUtil;
import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The share's picture is read: the progress closes, and the picture becomes the preview of a share. */
public class ImageLoadCallback implements ImageUtil.AsyncImageCallBack {
	private final ForwardSelectionActivity a;

	public ImageLoadCallback(ForwardSelectionActivity a) {
		this.a = a;
	}

	public void imageLoaded(boolean success) {
		if (success) {
			a.photoFilePath = a.imageUrl;
		}
		a.dismissProgress();
	}
}
