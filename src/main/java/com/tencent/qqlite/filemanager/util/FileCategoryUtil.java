package com.tencent.qqlite.filemanager.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qqlite.filemanager.data.FileCategoryEntity;
import com.tencent.qqlite.filemanager.data.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The pictures, music and videos of the device, as the media store knows them. */
public class FileCategoryUtil {
	public static int getPicCount(Context context) {
		return getFiles(context, FileCategoryEntity.CATEGORY_PICTURE).size();
	}

	public static int getAudioCount(Context context) {
		return getFiles(context, FileCategoryEntity.CATEGORY_MUSIC).size();
	}

	public static int getVideoCount(Context context) {
		return getFiles(context, FileCategoryEntity.CATEGORY_VIDEO).size();
	}

	/** The existing files of the category (FileCategoryEntity.CATEGORY_PICTURE, _MUSIC or _VIDEO), the newest first. */
	public static List<FileInfo> getFiles(Context context, int category) {
		Uri uri = category == FileCategoryEntity.CATEGORY_PICTURE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				: category == FileCategoryEntity.CATEGORY_MUSIC ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
				: category == FileCategoryEntity.CATEGORY_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : null;
		List<FileInfo> files = new ArrayList<FileInfo>();
		Cursor c = uri == null ? null : context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null,
				MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
		if (c != null) {
			try {
				while (c.moveToNext()) {
					String path = c.getString(0);
					if (path != null && new File(path).isFile()) {
						files.add(new FileInfo(path));
					}
				}
			} finally {
				c.close();
			}
		}
		return files;
	}
}
