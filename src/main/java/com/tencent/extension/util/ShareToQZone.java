package com.tencent.extension.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Posts a share (title, summary, url, picture, comment and the account's uin and vkey) to the
 * feeds' share service as a form, off the main thread; its JSON answer ("ret", "msg") goes to the
 * callback on the main thread, -1 when the service can't be reached.
 */
public class ShareToQZone {
	/** The share service; a test points it at a server of its own. */
	public static String shareUrl = "http://share.qzone.example/cgi-bin/share";
	private static final int TIMEOUT = 15000;

	public static void share(Context context, final Bundle params, final ShareToQZoneBack back) {
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread("ShareToQZone") {
			public void run() {
				int ret = -1;
				String msg = "";
				HttpURLConnection conn = null;
				try {
					StringBuilder form = new StringBuilder();
					for (String key : params.keySet()) {
						Object value = params.get(key);
						form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
								.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
					}
					conn = (HttpURLConnection) new URL(shareUrl).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(form.toString().getBytes("UTF-8"));
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try (InputStream in = conn.getInputStream()) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;) {
							body.write(buf, 0, n);
						}
					}
					JSONObject answer = new JSONObject(body.toString("UTF-8"));
					ret = answer.optInt("ret", -1);
					msg = answer.optString("msg");
				} catch (Exception e) {
					QLog.d("ShareToQZone", 2, "share " + e);
					msg = String.valueOf(e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final int result = ret;
				final String info = msg;
				ui.post(new Runnable() {
					public void run() {
						back.onShareResult(result, info);
					}
				});
			}
		}.start();
	}
}
