package com.tencent.mobileqq.app;

import android.os.Environment;
import android.os.StatFs;

import com.tencent.qphone.base.util.Cryptor;
import com.tencent.qphone.base.util.QLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Start-up code loading: checks that the classes the start needs can be loaded, and reports a
 * failure to the bug tracker.
 */
public class InjectUtils {
	public static final String SUCCESS = "Success";

	/** SUCCESS when every named class loads, else the first failure. */
	public static String inject(ClassLoader loader, String[] classNames) {
		for (String name : classNames) {
			try {
				Class.forName(name, false, loader);
			} catch (Throwable t) {
				QLog.e("InjectUtils", 1, "inject failed: " + name, t);
				return t.getClass().getSimpleName() + ": " + name;
			}
		}
		return SUCCESS;
	}

	/** Total and available bytes of the internal storage. */
	public static long[] getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return new long[] {stat.getBlockCountLong() * stat.getBlockSizeLong(), stat.getAvailableBlocksLong() * stat.getBlockSizeLong()};
	}

	/** Posts the report, TEA-encrypted with key, to url on a thread of its own. */
	public static void uploadInjectFailure(final String url, final String report, final byte[] key) {
		new Thread(new Runnable() {
			public void run() {
				try {
					byte[] body = new Cryptor().encrypt(report.getBytes("UTF-8"), key);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setConnectTimeout(15000);
						OutputStream out = conn.getOutputStream();
						try {
							out.write(body);
						} finally {
							out.close();
						}
						QLog.d("InjectUtils", 1, "upload inject failure: " + conn.getResponseCode());
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					QLog.e("InjectUtils", 1, "upload inject failure", e);
				}
			}
		}).start();
	}
}
