package com.tencent.extension.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/** The picture of a share (a file path): read it, and make it ready off the main thread. */
public class ImageUtil {
	/** Told on the main thread whether the share's picture could be made. */
	public interface AsyncImageCallBack {
		void imageLoaded(boolean success);
	}

	/** The picture at path, null when there is none or it can't be decoded. */
	public static Bitmap readImg(String path) {
		return path == null || path.length() == 0 ? null : BitmapFactory.decodeFile(path);
	}

	/** Reads the share's picture at url in the background, then tells callback whether there is one. */
	public static void makeImage(final String url, String title, String desc, final int maxSize, final AsyncImageCallBack callback) {
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final boolean ok = readImg(url) != null;
				ui.post(new Runnable() {
					public void run() {
						if (callback != null) {
							callback.imageLoaded(ok);
						}
					}
				});
			}
		}, "makeImage").start();
	}
}
