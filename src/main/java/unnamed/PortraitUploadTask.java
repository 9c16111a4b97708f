package unnamed;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.PhotoWallActivity;
import com.tencent.qqlite.utils.ImageUtil;

import java.io.File;

/** Makes the thumbnail of one queued photo-wall picture, then has the wall redrawn and the next item taken. */
public class PortraitUploadTask implements Runnable {
	private final PhotoWallActivity activity;
	private final UploadItem item;

	public PortraitUploadTask(PhotoWallActivity activity, UploadItem item) {
		this.activity = activity;
		this.item = item;
	}

	public void run() {
		int edge = activity.computeThumbWidth();
		if (item.path != null && new File(item.path).exists() && !new File(item.md5).exists()) {
			new File(item.md5).getParentFile().mkdirs();
			if (ImageUtil.compressImageJpg(item.path, item.md5, edge, edge, 80) == null) {
				QLog.d(PhotoWallActivity.TAG, "thumbnail failed: " + item.path);
			}
		}
		activity.uiHandler.sendEmptyMessage(PhotoWallHandler.MSG_REFRESH);
		activity.uiHandler.sendEmptyMessage(PhotoWallHandler.MSG_COMPRESS_THUMB);
	}
}
