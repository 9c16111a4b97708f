package com.tencent.extension.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The picture of a share (a file path): read it, make it ready off the main thread, or make the share's picture card. */
public class ImageUtil {
	/** Told on the main thread whether the share's picture could be made. */
	public interface AsyncImageCallBack {
		void imageLoaded(boolean success);
	}

	/** Told on the main thread of the file of the made share picture, null when it can't be made. */
	public interface ImageMadeCallBack {
		void onImageMade(String path);
	}

	private static final int CARD_WIDTH = 480, TEXT_SIZE = 24, MARGIN = 12;

	/**
	 * Makes the share's picture off the main thread: the picture at url (when there is one) over
	 * its title and description, on white, saved as a PNG in the cache; callback gets its path.
	 */
	public static void makeImage(final String url, final String title, final String desc, final ImageMadeCallBack callback) {
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final String path = composeCard(readImg(url), title, desc);
				ui.post(new Runnable() {
					public void run() {
						callback.onImageMade(path);
					}
				});
			}
		}, "makeImage").start();
	}

	private static String composeCard(Bitmap picture, String title, String desc) {
		int pictureHeight = picture == null ? 0 : Math.max(1, picture.getHeight() * CARD_WIDTH / Math.max(1, picture.getWidth()));
		Bitmap card = Bitmap.createBitmap(CARD_WIDTH, pictureHeight + 2 * (TEXT_SIZE + MARGIN) + MARGIN, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(card);
		canvas.drawColor(Color.WHITE);
		if (picture != null) {
			canvas.drawBitmap(picture, null, new Rect(0, 0, CARD_WIDTH, pictureHeight), null);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(TEXT_SIZE);
		canvas.drawText(title == null ? "" : title, MARGIN, pictureHeight + MARGIN + TEXT_SIZE, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(desc == null ? "" : desc, MARGIN, pictureHeight + 2 * (MARGIN + TEXT_SIZE), paint);
		File dir = new File(BaseApplication.getContext().getCacheDir(), "share");
		dir.mkdirs();
		File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			card.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getPath();
		} catch (IOException e) {
			return null;
		} finally {
			card.recycle();
		}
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
