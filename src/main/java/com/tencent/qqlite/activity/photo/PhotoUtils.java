package com.tencent.qqlite.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.utils.AlbumConstants;
import com.tencent.qqlite.utils.AlbumUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** The picked photos of the album screens: their kind and size, and their hand-over to the screen that sends them. */
public class PhotoUtils {
	/** A picture with an edge longer than this is too large to be sent in HD. */
	public static final int LARGE_EDGE = 4096;
	/** About how large a photo gets when compressed to HD. */
	public static final long HD_PHOTO_SIZE = 200 * 1024;
	/** Broadcast when a photo of the list is picked or dropped. */
	public static final String ACTION_PHOTO_SELECTED = "com.tencent.qqlite.PHOTO_SELECTED";

	/** Whether the file starts with the GIF signature. */
	public static boolean isGifFile(File file) {
		byte[] head = new byte[4];
		try (InputStream in = new FileInputStream(file)) {
			return in.read(head) == 4 && new String(head, "ISO-8859-1").equals("GIF8");
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean isLargeFile(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return Math.max(o.outWidth, o.outHeight) > LARGE_EDGE;
	}

	/** The estimated size of count photos sent in HD, e.g. "600K" for 3, "1.2M" for 6. */
	public static String getHDPhotoSize(int count) {
		long size = count * HD_PHOTO_SIZE;
		return size < 1024 * 1024 ? size / 1024 + "K" : String.format("%.1fM", size / (1024f * 1024f));
	}

	public static String getRawPhotoSize(Context context, long len) {
		return Formatter.formatShortFileSize(context, len);
	}

	/**
	 * Hands the paths to the screen that sends them (PhotoConst.DEST_ACTIVITY_*, else the screen the
	 * pick began on, PhotoConst.INIT_ACTIVITY_*) with the size spec: 0 plain, 1 HD, 2 raw. With
	 * handleDestResult the screen is started for result (request 2) and the list stays open.
	 */
	public static void sendPhoto(Activity activity, Intent intent, ArrayList paths, int sizeSpec, boolean handleDestResult) {
		String cls = intent.getStringExtra("PhotoConst.DEST_ACTIVITY_CLASS_NAME");
		String pkg = intent.getStringExtra("PhotoConst.DEST_ACTIVITY_PACKAGE_NAME");
		if (cls == null) {
			cls = intent.getStringExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME");
			pkg = intent.getStringExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME");
		}
		intent.setClassName(pkg != null ? pkg : activity.getPackageName(), cls);
		intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths);
		intent.putExtra("PhotoConst.SINGLE_PHOTO_PATH", paths.size() == 1 ? (String) paths.get(0) : null);
		intent.putExtra("PhotoConst.SEND_SIZE_SPEC", sizeSpec);
		if (handleDestResult) {
			activity.startActivityForResult(intent, 2);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			activity.finish();
			AlbumUtil.anim(activity, false, false);
		}
	}

	/**
	 * Opens the preview of the picture at filePath as a photo-wall photo (request type 2), which
	 * hands it back ("changed", "added_filepath") to the screen initActivityClassName.
	 */
	public static void startPhotoPreview(Intent intent, Activity activity, String initActivityClassName, String friendUin, String filePath, boolean deleteSource) {
		ImageInfo info = new ImageInfo();
		info.srcPath = info.path = info.localPath = filePath;
		info.fileSize = new File(filePath).length();
		info.deleteSource = deleteSource;
		ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
		infos.add(info);
		intent.setClass(activity, NewPhotoPreview.class).putExtra("requestType", 2).putExtra("friendUin", friendUin)
				.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", initActivityClassName).putParcelableArrayListExtra(AlbumConstants.PASS_TO_DEST_ACTIVITY, infos);
		activity.startActivity(intent);
	}

	/** Tells the screen the pick began on (initClassName) that the photo was picked or dropped. */
	public static void sendPhotoSelectedBroadcast(Context context, String path, boolean selected, String initClassName) {
		context.sendBroadcast(new Intent(ACTION_PHOTO_SELECTED).setPackage(context.getPackageName()).putExtra("path", path)
				.putExtra("selected", selected).putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", initClassName));
	}
}
