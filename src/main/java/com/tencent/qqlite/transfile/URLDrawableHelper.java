package com.tencent.qqlite.transfile;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the URLDrawable URLs of chat pictures: "chatthumb" (thumbnail) or "chatimg", host C2C,
 * Troup or Disscussion by the chat type, path the picture's server path (its md5 when the server
 * path is unknown), all loaded by ChatImageDownloader. A picture whose file is on the device loads
 * from the file.
 */
public class URLDrawableHelper {
	/** The bytes of decoded pictures kept in memory (a quarter of the image cache), set at start. */
	public static int memoryBitmapSize;
	/** Where URLDrawable keeps the downloaded images, set at start. */
	public static File diskCachePath;
	/** What a picture that fails to load shows: a plain grey square. */
	public static final Drawable FAILED_DRAWABLE = new ColorDrawable(0xffc8c8c8);
	public static final Drawable failedDrawable = FAILED_DRAWABLE;
	/** The types of getURL: the thumbnail or the picture itself. */
	public static final int TYPE_THUMB = 0, TYPE_BIG = 1;

	public static URL generateURL(Context context, String localPath, String serverPath, int istroop, boolean isThumb,
			String md5, int msgType) {
		try {
			if (!isThumb && localPath != null && new File(localPath).isFile()) {
				return new File(localPath).toURI().toURL();
			}
			String host = istroop == 1 ? "Troup" : istroop == 3000 ? "Disscussion" : "C2C";
			String path = serverPath != null && serverPath.length() > 0 ? serverPath : md5 != null ? md5 : localPath;
			if (path == null) {
				path = "";
			}
			return new URL(isThumb ? "chatthumb" : "chatimg", host, path.startsWith("/") ? path : "/" + path);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The thumbnail URL of a chat picture URL, as text. */
	public static String getThumbURL(Context context, URL url) {
		return "chatimg".equals(url.getProtocol()) ? "chatthumb" + url.toString().substring("chatimg".length()) : url.toString();
	}

	/** The URL of the picture message's thumbnail (TYPE_THUMB) or picture (TYPE_BIG). */
	public static URL getURL(MessageForPic pic, int type) {
		return generateURL(BaseApplication.getContext(), pic.path, getServerPath(pic), pic.istroop, type == TYPE_THUMB, pic.md5, pic.msgtype);
	}

	/** The server path of the picture message: field 4 of its transfer record, null when it has none. */
	public static String getServerPath(MessageForPic pic) {
		if (pic.msg == null || pic.msg.length() == 0 || pic.msg.charAt(0) != '\u0016') {
			return null;
		}
		String[] f = pic.msg.substring(1).split("\\|");
		return f.length > 4 && f[4].length() > 0 ? f[4] : null;
	}
}
