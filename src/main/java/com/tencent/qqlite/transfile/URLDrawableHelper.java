package com.tencent.qqlite.transfile;

import android.content.Context;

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
}
