package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.extension.util.ImageUtil;

/** The share's picture is made: the share screen keeps its file and shows a preview that waited for it. */
public class ShareImageCallback implements ImageUtil.ImageMadeCallBack {
	private final ShareActivity activity;

	public ShareImageCallback(ShareActivity activity) {
		this.activity = activity;
	}

	public void onImageMade(String path) {
		activity.compositedImagePath = path == null ? "" : path;
		activity.onImageComposed();
	}
}
