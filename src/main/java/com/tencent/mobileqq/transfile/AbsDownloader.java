package com.tencent.mobileqq.transfile;

import com.tencent.image.URLDrawable;

import java.io.File;
import java.net.URI;

/** Where the pictures that the image loader downloads are kept. */
public class AbsDownloader {
	/**
	 * The path of the picture of url: a file URL's own file, else its downloaded file in the image
	 * loader's disk cache (null without a cache).
	 */
	public static String getFilePath(String url) {
		if (url != null && url.startsWith("file:")) {
			return new File(URI.create(url)).getPath();
		}
		File file = URLDrawable.getDiskCacheFile(url);
		return file == null ? null : file.getPath();
	}
}
