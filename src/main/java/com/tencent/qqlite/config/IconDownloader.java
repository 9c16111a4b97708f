package com.tencent.qqlite.config;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.ResourcePluginInfo;
import com.tencent.qqlite.utils.HttpDownloadUtil;

/**
 * Once the dynamic tab's plug-ins are read (LebaConfig), fetches the icon (strResURL) of each that
 * has none on the device yet into the app's files under its package name, where the plug-in
 * screens read them, and tells the listeners of each icon that arrived.
 */
public class IconDownloader implements ResourcePluginListener {
	private final QQAppInterface app;
	private final LebaConfig config;
	private final List<DownloadIconsListener> listeners = new CopyOnWriteArrayList<DownloadIconsListener>();

	public IconDownloader(QQAppInterface app, LebaConfig config) {
		this.app = app;
		this.config = config;
	}

	public void addListener(DownloadIconsListener l) {
		listeners.add(l);
	}

	public void removeListener(DownloadIconsListener l) {
		listeners.remove(l);
	}

	public void onResourcePluginChanged(byte state) {
		final List plugins = config.getPlugins();
		if (state != STATE_LOADED || plugins == null) {
			return;
		}
		app.executeTask(new Runnable() {
			public void run() {
				for (Object o : plugins) {
					ResourcePluginInfo info = (ResourcePluginInfo) o;
					if (info.strPkgName == null || info.strResURL == null || info.strResURL.length() == 0) {
						continue;
					}
					File file = app.getApp().getFileStreamPath(info.strPkgName);
					if (!file.exists() && HttpDownloadUtil.download(app, info.strResURL, file)) {
						for (DownloadIconsListener l : listeners) {
							l.onIconDownloaded(info.strPkgName);
						}
					}
				}
			}
		});
	}
}
