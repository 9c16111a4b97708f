package unnamed;

import com.tencent.extension.util.ImageUtil;
import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The share's picture is read: the progress closes, and the picture becomes the preview of a share. */
public class ImageLoadCallback implements ImageUtil.AsyncImageCallBack {
	private final ForwardSelectionActivity activity;

	public ImageLoadCallback(ForwardSelectionActivity activity) {
		this.activity = activity;
	}

	public void imageLoaded(boolean success) {
		if (success) {
			activity.photoFilePath = activity.imageUrl;
		}
		activity.dismissProgress();
	}
}
