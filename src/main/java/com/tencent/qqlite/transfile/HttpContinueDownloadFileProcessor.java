package com.tencent.qqlite.transfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.utils.httputils.HttpMsg;

/**
 * A download that goes on where it stopped: the bytes go to the temporary file beside the target
 * (getTempFile), asked for from its length on, and the temporary file becomes the target once
 * complete. Its status goes to the screens (2001 started, 2002 progress, 2003 done, 2004 cancelled,
 * 2005 failed; progress only when its percent changes); it stays in the TransFileController under
 * its URL while it runs.
 */
public class HttpContinueDownloadFileProcessor extends BaseTransProcessor implements Runnable {
	public static final int STATUS_RECV_START = 2001, STATUS_RECV_PROCESS = 2002, STATUS_RECV_FINISHED = 2003, STATUS_RECV_CANCEL = 2004,
			STATUS_RECV_ERROR = 2005;
	private static final String TEMP_SUFFIX = ".tmp";
	public final String url, path;
	public final long fileSize;
	private volatile boolean running, cancelled;

	public HttpContinueDownloadFileProcessor(String url, String path, long fileSize) {
		this.url = url;
		this.path = path;
		this.fileSize = fileSize;
	}

	public static File getTempFile(String path) {
		return new File(path + TEMP_SUFFIX);
	}

	/** Drops the temporary files in dir of the downloads whose names start with md5. */
	public static void deleteTempFile(String dir, String md5) {
		File[] files = new File(dir).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			if (md5 != null && name.startsWith(md5) && name.endsWith(TEMP_SUFFIX)) {
				files[i].delete();
			}
		}
	}

	public void start() {
		running = true;
		cancelled = false;
		new Thread(this, "continue-download").start();
	}

	public boolean isRunning() {
		return running;
	}

	/** The bytes that are there so far. */
	public long getDownloadedSize() {
		return getTempFile(path).length();
	}

	public void cancel() {
		cancelled = true;
	}

	public void run() {
		File temp = getTempFile(path);
		temp.getParentFile().mkdirs();
		setStatus(STATUS_RECV_START);
		int status = STATUS_RECV_ERROR;
		try {
			long got = temp.length();
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (got > 0) {
				c.setRequestProperty("Range", "bytes=" + got + "-");
			}
			boolean append = c.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
			if (c.getResponseCode() / 100 == 2) {
				got = append ? got : 0;
				try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(temp, append)) {
					byte[] buf = new byte[8192];
					for (int n; !cancelled && (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						got += n;
						int percent = fileSize > 0 ? (int) (got * 100 / fileSize) : 0;
						if (percent != progress) {
							progress = percent;
							setStatus(STATUS_RECV_PROCESS);
						}
					}
				}
				status = cancelled ? STATUS_RECV_CANCEL
						: (fileSize <= 0 || got == fileSize) && temp.renameTo(new File(path)) ? STATUS_RECV_FINISHED : STATUS_RECV_ERROR;
			}
			c.disconnect();
		} catch (IOException e) {
			QLog.d("HttpContinueDownload", "download of " + url + " failed: " + e);
		}
		running = false;
		if (app != null) {
			app.getTransFileController().removeProcessor(url);
		}
		setStatus(status);
	}

	private void setStatus(int s) {
		onProgress(s, s == STATUS_RECV_FINISHED ? 100 : progress, 0);
	}

	public void onHttpResponse(HttpMsg req, HttpMsg resp) {
		setStatus(STATUS_RECV_FINISHED);
	}

	public void onError(HttpMsg req, HttpMsg resp) {
		setStatus(STATUS_RECV_ERROR);
	}

	public void onRedirect(String location) {
		QLog.d("HttpContinueDownload", url + " redirected to " + location);
	}

	/** Only a network failure is tried again. */
	public boolean isRetryable(HttpMsg req, HttpMsg resp, int resultCode) {
		return resultCode == -1;
	}
}
