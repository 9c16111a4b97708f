package com.tencent.mobileqq.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.AppConstants;

/** The short videos' files: where they and their thumbnails go, their length and size, their thumbnails. */
public class ShortVideoUtils {
	/** The longest side of a video thumbnail that is sent. */
	static final int THUMB_MAX = 320;

	public static String getShortVideoDir() {
		return AppConstants.SDCARD_PATH + "shortvideo/";
	}

	/** The thumbnail file of the video of that md5. */
	public static String getThumbPath(String md5, String ext) {
		return getShortVideoDir() + "thumbs/" + md5 + "." + ext;
	}

	/** A frame of the video; null when none can be read. */
	public static Bitmap getVideoThumbnail(Context context, String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/** The thumbnail scaled so that its longest side is at most THUMB_MAX. */
	public static Bitmap resizeThumb(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int max = Math.max(w, h);
		if (max <= THUMB_MAX) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, w * THUMB_MAX / max), Math.max(1, h * THUMB_MAX / max), true);
	}

	/** The video's length in milliseconds; 0 when it cannot be read. */
	public static long getVideoDuration(String path) {
		long[] attr = readVideoAttr(path);
		return attr == null ? 0 : attr[0];
	}

	/** Duration (ms), width and height of the video; null when it cannot be read. */
	public static long[] readVideoAttr(String path) {
		MediaMetadataRetriever r = new MediaMetadataRetriever();
		try {
			r.setDataSource(path);
			return new long[] { parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
					parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
					parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)) };
		} catch (RuntimeException e) {
			QLog.e("ShortVideoUtils", 1, "readVideoAttr " + path + ": " + e);
			return null;
		} finally {
			try {
				r.release();
			} catch (Exception ignored) {
			}
		}
	}

	private static long parse(String s) {
		try {
			return s == null ? 0 : Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
