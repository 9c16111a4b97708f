package com.tencent.qqlite.transfile.filebrowser;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.tencent.qqlite.filemanager.util.FileUtil;

/** The MIME type of a file by its extension, for opening it in another app. */
public class MimeTypesTools {
	public static String getMimeType(Context context, String path) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtension(path).replace(".", "").toLowerCase());
		return type != null ? type : "*/*";
	}
}
