package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.image.GifDrawable;
import com.tencent.qqlite.activity.PhotoPreview;

import java.io.File;
import java.io.IOException;

/**
 * Decodes the preview's picture off the main thread (a GIF only where GIFs are allowed) and hands
 * it, or its failure, to the preview's handler.
 */
public class LoadPreviewRunnable implements Runnable {
	private static final int SUCCESS_WHAT = 0, EXCEPTION_WHAT = 1, OUT_OF_MEMORY_WHAT = 5;
	private final PhotoPreview activity;
	private final String path;
	private final int mode;

	public LoadPreviewRunnable(PhotoPreview activity, String path, int mode) {
		this.activity = activity;
		this.path = path;
		this.mode = mode;
	}

	public void run() {
		try {
			File file = new File(path);
			activity.isGIF = GifDrawable.isGifFile(file);
			if (activity.isGIF && activity.chekNotifyGifNotAllowed()) {
				activity.handler.sendEmptyMessage(EXCEPTION_WHAT);
				return;
			}
			activity.fileSize = file.length();
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			Bitmap bitmap = activity.getPreviewBitmap(path, bounds.outWidth * bounds.outHeight, mode);
			activity.handler.obtainMessage(bitmap == null ? EXCEPTION_WHAT : SUCCESS_WHAT, bitmap).sendToTarget();
		} catch (IOException | RuntimeException e) {
			activity.handler.sendEmptyMessage(EXCEPTION_WHAT);
		} catch (OutOfMemoryError e) {
			activity.handler.sendEmptyMessage(OUT_OF_MEMORY_WHAT);
		}
	}
}
