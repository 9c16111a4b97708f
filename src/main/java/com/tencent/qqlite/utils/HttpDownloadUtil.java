package com.tencent.qqlite.utils;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a url to a file on the calling thread; the file appears only when the download is complete. */
public class HttpDownloadUtil {
    private static final int TIMEOUT = 30000;

    public static boolean download(QQAppInterface app, String url, File file) {
        try {
            return download(app, new URL(url), file);
        } catch (IOException e) {
            QLog.e("HttpDownloadUtil", 1, "bad url " + url, e);
            return false;
        }
    }

    /** False without network, on an HTTP status other than 2xx, or when the file can't be written. */
    public static boolean download(QQAppInterface app, URL url, File file) {
        if (!NetworkUtil.isNetSupport(app.getApp())) return false;
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() / 100 != 2) return false;
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return (!file.exists() || file.delete()) && tmp.renameTo(file);
        } catch (IOException e) {
            QLog.e("HttpDownloadUtil", 1, "download " + url, e);
            return false;
        } finally {
            tmp.delete();
            if (conn != null) conn.disconnect();
        }
    }
}
