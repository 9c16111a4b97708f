package com.welveno.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.FileTask;

/**
 * Uploads the data line's files to the relay server: the file from rangeFrom on, a part of packSize
 * bytes a request (with its Content-Range), each on its own thread. The task's DlFileTransfer hears
 * the progress and the end (HttpNotify); a cancelled upload stops without a word.
 */
public class HttpUpload {
	private static final int DEFAULT_PACK = 64 * 1024;
	private final Set<String> running = ConcurrentHashMap.newKeySet();

	/** deferred: the file is the thumbnail that goes ahead of the real file. */
	public void upload(final String url, final String path, final long size, boolean deferred, final long rangeFrom, final int packSize,
			final long session, final FileTask task) {
		running.add(url);
		new Thread(new Runnable() {
			public void run() {
				boolean ok = false;
				try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
					byte[] buf = new byte[packSize > 0 ? packSize : DEFAULT_PACK];
					long sent = rangeFrom;
					f.seek(sent);
					while (sent < size && running.contains(url)) {
						int n = f.read(buf, 0, (int) Math.min(buf.length, size - sent));
						if (n <= 0) {
							break;
						}
						HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
						int code;
						try {
							c.setRequestMethod("POST");
							c.setDoOutput(true);
							c.setRequestProperty("Content-Range", "bytes " + sent + "-" + (sent + n - 1) + "/" + size);
							try (OutputStream out = c.getOutputStream()) {
								out.write(buf, 0, n);
							}
							code = c.getResponseCode();
						} finally {
							c.disconnect();
						}
						if (code / 100 != 2) {
							break;
						}
						sent += n;
						task.owner.onHttpProgress(session, sent, size);
					}
					ok = sent >= size;
				} catch (IOException e) {
					ok = false;
				}
				if (running.remove(url)) {
					task.owner.onHttpFinish(session, ok);
				}
			}
		}).start();
	}

	public void cancel(String url, FileTask task) {
		running.remove(url);
	}

	public void cancelAll() {
		running.clear();
	}
}
