package com.welveno.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import android.os.Handler;
import android.os.Looper;

import unnamed.FileTask;

/**
 * Downloads the data line's files, each on its own thread, into the file "to", resuming from what
 * it already holds (a Range request). The task's DlFileTransfer hears the start, the progress and the
 * end (onDownloadBegin, HttpNotify, onDownloadDone) on the main thread; a cancelled download stops
 * without a word.
 */
public class HttpDownload {
	private final Set<String> running = ConcurrentHashMap.newKeySet();
	private final Handler main = new Handler(Looper.getMainLooper());

	public void download(final String url, final String to, final long size, final long session, final FileTask task) {
		running.add(url);
		main.post(new Runnable() {
			public void run() {
				task.owner.onDownloadBegin(task, url);
			}
		});
		new Thread(new Runnable() {
			public void run() {
				File file = new File(to);
				long got = file.length();
				boolean ok = false;
				HttpURLConnection c = null;
				try {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					c = (HttpURLConnection) new URL(url).openConnection();
					if (got > 0) {
						c.setRequestProperty("Range", "bytes=" + got + "-");
					}
					int code = c.getResponseCode();
					if (code == 416 && size > 0 && got >= size) {
						ok = true;
					} else {
						boolean append = code == HttpURLConnection.HTTP_PARTIAL;
						if (!append) {
							got = 0;
						}
						try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
							byte[] buf = new byte[8192];
							for (int n; running.contains(url) && (n = in.read(buf)) > 0;) {
								out.write(buf, 0, n);
								got += n;
								task.owner.onHttpProgress(session, got, size);
							}
						}
						ok = code / 100 == 2 && (size <= 0 || got >= size);
					}
				} catch (IOException e) {
					ok = false;
				} finally {
					if (c != null) {
						c.disconnect();
					}
				}
				final boolean success = ok;
				if (running.remove(url)) {
					main.post(new Runnable() {
						public void run() {
							task.owner.onDownloadDone(task, success, to, url);
						}
					});
				}
			}
		}).start();
	}

	public boolean isDownloading(String url) {
		return url != null && running.contains(url);
	}

	/** A download that never started (no url) has nothing to stop. */
	public void cancel(String url, FileTask task) {
		if (url != null) {
			running.remove(url);
		}
	}

	public void cancelAll() {
		running.clear();
	}
}
