package unnamed;

import android.graphics.Bitmap;

import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.utils.ImageUtil;

import java.io.File;

/** Writes the clipped cover to the preview's file path, then tells the preview (0 done, 1 and 2 failed). */
public class CoverSaveThread extends Thread {
	private final PhotoPreview activity;
	private final Bitmap bitmap;

	public CoverSaveThread(PhotoPreview activity, Bitmap bitmap) {
		super("PhotoPreview cover");
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		File file = new File(activity.filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		if (bitmap != null && ImageUtil.savePng(bitmap, file)) {
			activity.uiNotifyHandler.sendEmptyMessage(0);
		} else {
			activity.uiNotifyHandler.sendEmptyMessage(1);
			activity.uiNotifyHandler.sendEmptyMessageDelayed(2, 2000);
		}
	}
}
