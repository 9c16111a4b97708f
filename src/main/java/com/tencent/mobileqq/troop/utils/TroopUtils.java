package com.tencent.mobileqq.troop.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mobileqq.utils.FriendsStatusUtil;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import mqq.manager.TicketManager;

/** The troop web pages' helpers: the account's cookies and token (bkn), the requests, their answers. */
public class TroopUtils {
	private static final String TAG = "TroopUtils";
	/** Where the troop pages keep the pictures they name by id. */
	static final String PIC_URL = "https://troop.example/pic/";
	static final String PAGES_PROPERTY = "troop.pages";

	/** The token of the troop pages, made from the skey; 0 for an empty skey. */
	public static int getBkn(String skey) {
		if (TextUtils.isEmpty(skey)) {
			return 0;
		}
		int hash = 5381;
		for (int i = 0; i < skey.length(); i++) {
			hash += (hash << 5) + skey.charAt(i);
		}
		return hash & 0x7fffffff;
	}

	/** The account's cookies (uin and skey) for the troop pages. */
	public static BasicCookieStore getCookieStore(QQAppInterface app, TicketManager ticketManager) {
		BasicCookieStore store = new BasicCookieStore();
		String uin = app.getCurrentAccountUin();
		store.addCookie(new BasicClientCookie("uin", "o" + uin));
		store.addCookie(new BasicClientCookie("skey", ticketManager.getSkey(uin)));
		return store;
	}

	public static BasicCookieStore createCookieStore(QQAppInterface app, TicketManager ticketManager) {
		return getCookieStore(app, ticketManager);
	}

	/** Posts params (form-encoded) with the cookies to url; the answer's text, or null when the request fails. */
	public static String requestUrl(Context context, Map params, BasicCookieStore cookies, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			StringBuilder cookie = new StringBuilder();
			if (cookies != null) {
				for (Cookie c : cookies.getCookies()) {
					cookie.append(c.getName()).append('=').append(c.getValue()).append("; ");
				}
			}
			conn = (HttpURLConnection) new URL(pageUrl(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Cookie", cookie.toString());
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return readStream(conn.getInputStream());
		} catch (IOException e) {
			QLog.e(TAG, 1, "request " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Where the troop pages are served: the system property troop.pages (scheme, host and port) takes the place of the named host's. */
	public static String pageUrl(String url) throws IOException {
		String pages = System.getProperty(PAGES_PROPERTY);
		return TextUtils.isEmpty(pages) ? url : pages + new URL(url).getFile();
	}

	public static String sendRequest(Context context, Map params, BasicCookieStore cookies, String url) {
		return requestUrl(context, params, cookies, url);
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** The address of the troop picture of that id. */
	public static String getPicUrl(String id) {
		return PIC_URL + id;
	}

	/** The text of a troop page's content, its HTML entities turned back into characters. */
	public static String decodeContent(String content) {
		if (content == null) {
			return null;
		}
		return content.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/** Whether the chat (of that type) is stuck to the top of the chat list. */
	public static boolean isChatAtTop(QQAppInterface app, String uin, int type) {
		return FriendsStatusUtil.isChatAtTop(app, uin, type);
	}
}
