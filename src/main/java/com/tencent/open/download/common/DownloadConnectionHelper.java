package com.tencent.open.download.common;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Opens the HTTP connections of the downloads.
 */
public class DownloadConnectionHelper {
    /**
     * A GET connection to the URL with the given redirect, cache, timeout and header settings.
     * With connect set it is opened at once and kept only for a 200 or 206 answer. Null on failure.
     */
    public static HttpURLConnection getHttpConnection(String url, boolean followRedirects, boolean useCaches,
            int connectTimeout, int readTimeout, Map<String, String> headers, boolean connect) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(followRedirects);
            conn.setUseCaches(useCaches);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (connect) {
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    conn.disconnect();
                    return null;
                }
            }
            return conn;
        } catch (IOException | ClassCastException e) {
            Log.w("DownloadConnectionHelper", "cannot connect to " + url, e);
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        }
    }
}
