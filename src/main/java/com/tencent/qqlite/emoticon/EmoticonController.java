package com.tencent.qqlite.emoticon;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emosm.EmosmUtils;
import com.tencent.qqlite.model.EmoticonManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches the emoticon packages (a zip of the package's pictures and cover, unpacked into the
 * package's folder) and single pictures from the emoticon server, one at a time, for one
 * account's runtime.
 */
public class EmoticonController {
	private static final Map<QQAppInterface, EmoticonController> controllers = new WeakHashMap<QQAppInterface, EmoticonController>();
	/** The fetches under way, as "<epId>_<key>_<type>" (type 2 the big picture, 1 the static one). */
	private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	/** The packages being downloaded, with their progress (0..1). */
	private final Map<String, Float> progress = new ConcurrentHashMap<String, Float>();
	private final CopyOnWriteArrayList<EmoticonPackageDownloadListener> downloadListeners = new CopyOnWriteArrayList<EmoticonPackageDownloadListener>();
	private final QQAppInterface app;

	private EmoticonController(QQAppInterface app) {
		this.app = app;
	}

	public static synchronized EmoticonController getInstance(QQAppInterface app) {
		EmoticonController c = controllers.get(app);
		if (c == null) {
			c = new EmoticonController(app);
			controllers.put(app, c);
		}
		return c;
	}

	private final CopyOnWriteArrayList<EmoticonPackageChangedListener> changedListeners = new CopyOnWriteArrayList<EmoticonPackageChangedListener>();

	public void addListener(EmoticonPackageDownloadListener l) {
		addDownloadListener(l);
	}

	public void removeListener(EmoticonPackageDownloadListener l) {
		removeDownloadListener(l);
	}

	/** Hears the packages whose state changed (a download ended). */
	public void addListener(EmoticonPackageChangedListener l) {
		changedListeners.addIfAbsent(l);
	}

	public void removeListener(EmoticonPackageChangedListener l) {
		changedListeners.remove(l);
	}

	public void addDownloadListener(EmoticonPackageDownloadListener l) {
		downloadListeners.addIfAbsent(l);
	}

	public void removeDownloadListener(EmoticonPackageDownloadListener l) {
		downloadListeners.remove(l);
	}

	/** The progress (0..1) of the package's download, -1 when it is not being downloaded. */
	public float getDownloadProgress(String epId) {
		Float p = progress.get(epId);
		return p == null ? -1 : p.floatValue();
	}

	/**
	 * Downloads the package (status 1 while it runs) and unpacks it into its folder; on success its
	 * status becomes 2 (ready) and is saved.
	 */
	public void pullPackage(final EmoticonPackage pkg) {
		if (progress.putIfAbsent(pkg.epId, 0f) != null) {
			return;
		}
		pkg.status = 1;
		pool.execute(new Runnable() {
			public void run() {
				boolean ok = false;
				try {
					unpack(pkg);
					ok = true;
				} catch (Exception e) {
					QLog.d("EmoticonController", "package " + pkg.epId + " failed: " + e);
				}
				progress.remove(pkg.epId);
				pkg.status = ok ? 2 : 0;
				((EmoticonManager) app.getManager("EMOTICON_MANAGER")).saveEmoticonPackage(pkg);
				for (EmoticonPackageDownloadListener l : downloadListeners) {
					l.onPackageEnd(pkg, ok);
				}
				for (EmoticonPackageChangedListener l : changedListeners) {
					l.onPackageChanged(pkg.epId);
				}
			}
		});
	}

	private void unpack(final EmoticonPackage pkg) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(EmosmUtils.getPackageUrl(pkg.epId)).openConnection();
		try {
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			final long total = conn.getContentLength();
			File dir = new File(EmosmUtils.getPackagePath(pkg.epId));
			dir.mkdirs();
			// Counts the bytes of the zip as they arrive, for the progress.
			ZipInputStream zip = new ZipInputStream(new java.io.FilterInputStream(conn.getInputStream()) {
				long done;

				@Override
				public int read(byte[] b, int off, int len) throws java.io.IOException {
					int n = super.read(b, off, len);
					if (n > 0 && total > 0) {
						done += n;
						float p = Math.min(1f, (float) done / total);
						progress.put(pkg.epId, p);
						for (EmoticonPackageDownloadListener l : downloadListeners) {
							l.onPackageProgress(pkg, p);
						}
					}
					return n;
				}
			});
			byte[] buf = new byte[8192];
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				OutputStream out = new FileOutputStream(new File(dir, new File(e.getName()).getName()));
				try {
					for (int n; (n = zip.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			}
			zip.close();
		} finally {
			conn.disconnect();
		}
	}

	/** Whether a picture of the package, of that type, is being fetched. */
	public boolean isLoading(String epId, int type) {
		synchronized (loading) {
			for (String k : loading) {
				if (k.startsWith(epId + "_") && k.endsWith("_" + type)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Fetches the big and the static picture of the emoticon, those that are not there yet. */
	public void pullEmoticon(final String epId, final String key) {
		for (final int type : new int[] { 2, 1 }) {
			final File file = new File(EmosmUtils.getEmoticonPath(epId, key, type == 2));
			final String id = epId + "_" + key + "_" + type;
			if (file.exists() || !loading.add(id)) {
				continue;
			}
			pool.execute(new Runnable() {
				public void run() {
					try {
						download(EmosmUtils.getEmoticonUrl(epId, key, type == 2), file);
					} catch (Exception e) {
						QLog.d("EmoticonController", "fetch " + id + " failed: " + e);
					} finally {
						loading.remove(id);
					}
				}
			});
		}
	}

	private static void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			file.getParentFile().mkdirs();
			File tmp = new File(file.getPath() + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			tmp.renameTo(file);
		} finally {
			conn.disconnect();
		}
	}
}
