package com.tencent.mobileqq.transfile;

import android.text.TextUtils;

import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/** Downloads a file over HTTP to a local path on a worker thread and tells its callback the outcome. */
public class HttpDownloader {
    private static final String TAG = "HttpDownloader";

    public interface OnHttpLoadFileCallback {
        void onSuccess(String url, String path);

        void onFail(int errorCode, String url, String path);
    }

    private OnHttpLoadFileCallback callback;

    /**
     * A client for the troop web pages; when the system property troop.pages names where they are
     * served (scheme, host and port), its connections go there.
     */
    public static DefaultHttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        String pages = System.getProperty("troop.pages");
        if (!TextUtils.isEmpty(pages)) {
            try {
                URL url = new URL(pages);
                final HttpHost host = new HttpHost(url.getHost(), url.getPort(), url.getProtocol());
                client.setRoutePlanner(new HttpRoutePlanner() {
                    public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
                        return new HttpRoute(host);
                    }
                });
            } catch (java.net.MalformedURLException e) {
                QLog.e(TAG, 1, "bad troop.pages " + pages);
            }
        }
        return client;
    }

    public void setCallback(OnHttpLoadFileCallback callback) {
        this.callback = callback;
    }

    public void download(final String url, final String path) {
        ThreadManager.execute(new Runnable() {
            public void run() {
                int code = fetch(url, path);
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess(url, path);
                } else {
                    callback.onFail(code, url, path);
                }
            }
        });
    }

    /** 0 when the file is written, else the HTTP status, or -1 when the request fails. */
    static int fetch(String url, String path) {
        HttpURLConnection conn = null;
        File file = new File(path);
        File temp = new File(path + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return status;
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
            }
            return temp.renameTo(file) ? 0 : -1;
        } catch (Exception e) {
            QLog.e(TAG, 1, "download " + url + " failed: " + e);
            temp.delete();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
