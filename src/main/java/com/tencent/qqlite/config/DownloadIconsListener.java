package com.tencent.qqlite.config;

/** Told by IconDownloader when the icon of a plug-in is in the app's files, under the plug-in's package name. */
public interface DownloadIconsListener {
	void onIconDownloaded(String pkgName);
}
