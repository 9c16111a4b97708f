package com.tencent.open.download.api;

import com.tencent.open.appcommon.Common;
import com.tencent.open.base.LogUtility;
import com.tencent.open.base.MD5Utils;
import com.tencent.open.download.PushLogic;
import com.tencent.open.download.common.DownloadConnectionHelper;
import com.tencent.open.download.common.DownloadDBHelper;
import com.tencent.open.download.common.PieceDownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download of one app's apk in pieces: the file's byte ranges are fetched side by side with
 * HTTP range requests into a ".temp" file, each piece's progress kept in DownloadDBHelper so that
 * a stopped download resumes; when all are done the file is renamed to the apk. States: 1 not
 * started, 2 downloading, 3 paused, 4 downloaded, 6 installed, negative an error (eventId).
 */
public class Downloader {
	public static final String TAG = "Downloader";
	/** The downloads' folder under the external storage; each task has a folder of its own in it. */
	public static final String DOWNLOAD_PATH = "/tencent/open/download/";
	public static final int NOT_STARTED = 1, DOWNLOADING = 2, PAUSE = 3, COMPLETE = 4, INSTALL_COMPLETE = 6;
	private static final int PIECE_COUNT = 2;
	private static final int TIMEOUT = 30000;

	/** The error states a download can end in. */
	public static class eventId {
		public static final int DOWNLOAD_ERROR = -1;
		public static final int DOWNLOAD_URL_CHANGED_ERROR = -5;
		public static final int INSTALL_ERROR = -6;
	}

	public final String taskId;
	public String appId;
	public String packageName;
	public final String appName;
	public final String url;
	public String via = "";
	/** The notification of the download, the first of its notification keys. */
	public String notifyKey;
	public String notifyId;
	public int startType;
	public int netType;
	public int lastNetworkType;
	/** 1 when the user paused the download: pause() takes it from manualPause. */
	public int pauseType;
	public int manualPause;
	/** The percent shown, stored with the pieces. */
	public double progress;

	private final DownloadDBHelper dbHelper;
	private final List<String> notifyKeys = new CopyOnWriteArrayList<String>();
	private DownloadListener listener;
	private volatile int state = NOT_STARTED;
	private volatile long totalSize;
	private long[] starts = new long[0], ends = new long[0];
	private volatile long[] done = new long[0];
	/** The running session: its threads stop when it is replaced. */
	private volatile Object session;

	public Downloader(String taskId, String url, String packageName, DownloadDBHelper dbHelper, String appName, int netType,
			String notifyKey) {
		this.taskId = taskId;
		this.appId = taskId;
		this.url = url;
		this.packageName = packageName == null ? "" : packageName;
		this.dbHelper = dbHelper;
		this.appName = appName;
		this.netType = netType;
		this.lastNetworkType = netType;
		addNotifyKey(notifyKey);
	}

	/** The name of the apk file of a url (or a hash standing for one). */
	public static String getLocalfileName(String url) {
		return MD5Utils.toMD5(String.valueOf(url)) + ".apk";
	}

	public static String getFilePath(String key, String fileName, String suffix) {
		return Common.getSDCardPath() + DOWNLOAD_PATH + key + "/" + fileName + suffix;
	}

	/** done of total in whole percent, at most 100; 0 when the total is unknown. */
	public static int getDownloadPercent(long total, long done) {
		if (total <= 0) {
			return 0;
		}
		return (int) Math.min(100, done * 100 / total);
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void addNotifyKey(String key) {
		if (key == null || key.trim().length() == 0 || notifyKeys.contains(key)) {
			return;
		}
		notifyKeys.add(key);
		if (notifyKey == null) {
			notifyKey = key;
			notifyId = key;
		}
	}

	public List<String> getNotifyKeys() {
		return notifyKeys;
	}

	/** The notification keys, joined by ','. */
	public String getSendTimes() {
		StringBuilder sb = new StringBuilder();
		for (String key : notifyKeys) {
			sb.append(sb.length() > 0 ? "," : "").append(key);
		}
		return sb.toString();
	}

	public String getSendTime() {
		return getSendTimes();
	}

	public String getSavePath() {
		return getFilePath(taskId, getLocalfileName(url), "");
	}

	private String getTempPath() {
		return getFilePath(taskId, getLocalfileName(url), ".temp");
	}

	/** The stored pieces of this download, null when none is stored. */
	public Object getExtraInfo() {
		List<PieceDownloadInfo> pieces = dbHelper.queryByKey(taskId);
		return pieces.isEmpty() ? null : pieces;
	}

	public int getState() {
		return state;
	}

	/** Sets the state; the installed state is told to the listener. */
	public void setState(int state) {
		this.state = state;
		if (state == INSTALL_COMPLETE && listener != null) {
			listener.onInstallComplete(this);
		}
	}

	public long getTotalSize() {
		return totalSize;
	}

	public synchronized long getDownloadedSize() {
		long sum = 0;
		for (long d : done) {
			sum += d;
		}
		return sum;
	}

	public double getPercent() {
		return state == COMPLETE ? 100 : getDownloadPercent(totalSize, getDownloadedSize());
	}

	public boolean isDownloading() {
		return state == DOWNLOADING;
	}

	public boolean isRunning() {
		return isDownloading();
	}

	public boolean isComplete() {
		return state == COMPLETE;
	}

	/** Stopped before it was done: paused, or ended in an error; a page's "download" starts it again. */
	public boolean isFailed() {
		return state == PAUSE || state < 0;
	}

	/** Ends the download in the error state id, and tells the listener. */
	public void notifyEvent(int id) {
		halt();
		state = id;
		if (listener != null) {
			listener.onError(this);
		}
	}

	/** Starts or resumes the download on threads of its own. */
	public synchronized void start() {
		if (isDownloading()) {
			return;
		}
		boolean resumed = progress > 0;
		manualPause = 0;
		pauseType = 0;
		state = DOWNLOADING;
		final Object mine = new Object();
		session = mine;
		new Thread("Downloader " + taskId) {
			public void run() {
				download(mine);
			}
		}.start();
		if (listener != null) {
			if (resumed) {
				listener.onResume(this);
			} else {
				listener.onStart(this);
			}
		}
	}

	/** Stops the threads where they are; what is done stays stored. */
	private synchronized void halt() {
		if (session != null) {
			session = null;
			if (totalSize > 0) {
				savePieces();
			}
		}
	}

	public void pause() {
		halt();
		state = PAUSE;
		pauseType = manualPause;
		if (listener != null) {
			listener.onPause(this);
		}
	}

	public void cancel() {
		halt();
		if (isDownloading()) {
			state = PAUSE;
		}
		if (listener != null) {
			listener.onCancel(this);
		}
	}

	public void stop() {
		halt();
		state = NOT_STARTED;
	}

	public void stopTask() {
		halt();
	}

	public synchronized void deleteFile() {
		new File(getSavePath()).delete();
		new File(getTempPath()).delete();
	}

	/** Deletes the files and the stored pieces: the download starts anew. */
	public synchronized void deleteDownloadFiles() {
		deleteFile();
		dbHelper.deleteRecords(taskId);
		progress = 0;
		done = new long[0];
		totalSize = 0;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", appId);
			json.put("packagename", packageName);
			json.put("state", state);
			json.put("pro", (int) getPercent());
			json.put("phony_pro", (int) progress);
			json.put("sendtime", getSendTimes());
		} catch (JSONException e) {
			LogUtility.e(TAG, "toJson", e);
		}
		return json;
	}

	private synchronized void savePieces() {
		List<PieceDownloadInfo> pieces = new ArrayList<PieceDownloadInfo>();
		File apk = new File(getSavePath());
		for (int i = 0; i < done.length; i++) {
			pieces.add(new PieceDownloadInfo(i, starts[i], ends[i], done[i], url, taskId, packageName, String.valueOf(progress),
					netType, apk.getName() + ".temp", apk.getName(), state, taskId + "_" + i, getSendTimes()));
		}
		dbHelper.saveDownloadInfos(pieces);
	}

	/**
	 * Takes the stored pieces when they are of this url, else plans new ones from the file's size;
	 * then sizes the ".temp" file. False when the session was stopped meanwhile.
	 */
	private boolean planPieces(Object mine) throws IOException {
		synchronized (this) {
			if (session != mine) {
				return false;
			}
			List<PieceDownloadInfo> stored = dbHelper.queryByKey(taskId);
			if (!stored.isEmpty() && url.equals(stored.get(0).getDownloadUrl()) && new File(getTempPath()).exists()) {
				int n = stored.size();
				starts = new long[n];
				ends = new long[n];
				long[] d = new long[n];
				long max = 0;
				for (int i = 0; i < n; i++) {
					starts[i] = stored.get(i).getStartPos();
					ends[i] = stored.get(i).getEndPos();
					d[i] = stored.get(i).getCompleteSize();
					max = Math.max(max, ends[i]);
				}
				done = d;
				totalSize = max + 1;
				return sizeTempFile();
			}
		}
		HttpURLConnection conn = DownloadConnectionHelper.getHttpConnection(url, true, false, TIMEOUT, TIMEOUT, null, true);
		if (conn == null) {
			throw new IOException("no answer from " + url);
		}
		long length = conn.getContentLengthLong();
		conn.disconnect();
		if (length <= 0) {
			throw new IOException("no length from " + url);
		}
		synchronized (this) {
			if (session != mine) {
				return false;
			}
			int n = (int) Math.min(PIECE_COUNT, length);
			starts = new long[n];
			ends = new long[n];
			for (int i = 0; i < n; i++) {
				starts[i] = i * length / n;
				ends[i] = (i + 1) * length / n - 1;
			}
			done = new long[n];
			totalSize = length;
			new File(getTempPath()).delete();
			if (session != mine) {
				return false;
			}
			savePieces();
			return sizeTempFile();
		}
	}

	private boolean sizeTempFile() throws IOException {
		File temp = new File(getTempPath());
		temp.getParentFile().mkdirs();
		RandomAccessFile raf = new RandomAccessFile(temp, "rw");
		try {
			raf.setLength(totalSize);
		} finally {
			raf.close();
		}
		return true;
	}

	private void download(final Object mine) {
		try {
			if (!planPieces(mine)) {
				return;
			}
			File temp = new File(getTempPath());
			final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
			List<Thread> threads = new ArrayList<Thread>();
			for (int i = 0; i < done.length; i++) {
				final int piece = i;
				if (starts[i] + done[i] > ends[i]) {
					continue;
				}
				Thread t = new Thread("Downloader " + taskId + " piece " + i) {
					public void run() {
						try {
							downloadPiece(mine, piece);
						} catch (IOException e) {
							errors.add(e);
						}
					}
				};
				threads.add(t);
				t.start();
			}
			for (Thread t : threads) {
				t.join();
			}
			if (session != mine) {
				return;
			}
			if (!errors.isEmpty()) {
				throw (IOException) errors.get(0);
			}
			File apk = new File(getSavePath());
			apk.delete();
			if (!temp.renameTo(apk)) {
				throw new IOException("cannot rename " + temp);
			}
			synchronized (this) {
				if (session != mine) {
					return;
				}
				session = null;
				progress = 100;
				state = COMPLETE;
				savePieces();
			}
			if (listener != null) {
				listener.onComplete(this);
			}
			PushLogic.getInstance().enqueuePush(this);
		} catch (IOException | InterruptedException e) {
			LogUtility.e(TAG, "download " + url, e);
			if (session == mine) {
				notifyEvent(eventId.DOWNLOAD_ERROR);
			}
		}
	}

	private void downloadPiece(Object mine, int piece) throws IOException {
		long from = starts[piece] + done[piece];
		java.util.Map<String, String> range = Collections.singletonMap("Range", "bytes=" + from + "-" + ends[piece]);
		HttpURLConnection conn = DownloadConnectionHelper.getHttpConnection(url, true, false, TIMEOUT, TIMEOUT, range, true);
		if (conn == null) {
			throw new IOException("no answer from " + url);
		}
		RandomAccessFile file;
		synchronized (this) {
			// a stopped download creates no file again
			if (session != mine) {
				conn.disconnect();
				return;
			}
			file = new RandomAccessFile(getTempPath(), "rw");
		}
		try (RandomAccessFile out = file; InputStream in = conn.getInputStream()) {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && from > 0) {
				throw new IOException("no range answer from " + url);
			}
			out.seek(from);
			byte[] buf = new byte[8192];
			long left = ends[piece] - from + 1;
			int n;
			while (left > 0 && session == mine && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
				out.write(buf, 0, n);
				left -= n;
				synchronized (this) {
					if (session == mine) {
						done[piece] += n;
						progress = getDownloadPercent(totalSize, getDownloadedSize());
					}
				}
			}
			if (left > 0 && session == mine) {
				throw new IOException("short answer from " + url);
			}
		} finally {
			conn.disconnect();
		}
	}
}
