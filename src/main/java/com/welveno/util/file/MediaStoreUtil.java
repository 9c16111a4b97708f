package com.welveno.util.file;

import java.io.IOException;

import android.media.ExifInterface;

/** What the media store keeps of a file. */
public class MediaStoreUtil {
	/** How far the picture is turned (0, 90, 180 or 270) by its EXIF orientation; 0 when it has none. */
	public static int getImageDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90: return 90;
			case ExifInterface.ORIENTATION_ROTATE_180: return 180;
			case ExifInterface.ORIENTATION_ROTATE_270: return 270;
			default: return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
