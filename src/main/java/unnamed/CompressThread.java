package unnamed;

import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.utils.ImageUtil;

/** Compresses the picture to send (a copy of at most 1 MiB) off the main thread; the preview then shows the copy, or the original when it failed. */
public class CompressThread extends Thread {
	private static final int SUCCESS_COMPRESS = 2, EXCEPTION_COMPRESS = 3, MAX_SIZE = 1024 * 1024;
	private final PhotoPreview activity;
	private final String path;

	public CompressThread(PhotoPreview activity, String path, int mode) {
		super("PhotoPreview compress");
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		String compressed = null;
		try {
			compressed = ImageUtil.compressImageForGroup(activity, path, MAX_SIZE);
		} catch (RuntimeException e) {
			compressed = null;
		}
		if (compressed != null) {
			activity.handler.obtainMessage(SUCCESS_COMPRESS, compressed).sendToTarget();
		} else {
			activity.handler.sendEmptyMessage(EXCEPTION_COMPRESS);
		}
	}
}
