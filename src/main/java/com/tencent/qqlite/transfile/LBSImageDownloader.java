package com.tencent.qqlite.transfile;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.DownloadParams;
import com.tencent.image.URLDrawableHandler;
import com.tencent.image.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the pictures of the nearby (LBS) chats: "lbsthumb://host/path" and "lbsimg://host/path"
 * name the picture at http://host/path, whose bytes go to the disk cache.
 */
public class LBSImageDownloader extends AbstractImageDownloader {
    public LBSImageDownloader(BaseApplicationImpl app) {
        this.application = app;
        this.tag = "LBSImageDownloader";
    }

    /** The http URL that an image URL of another scheme wraps: the same host, path and query. */
    public static String toHttpUrl(URL url) {
        return "http://" + url.getHost() + url.getFile();
    }

    /** Copies the http resource into out, with progress; reports the failure to the handler and throws. */
    public static void fetch(String httpUrl, OutputStream out, URLDrawableHandler handler) throws IOException {
        handler.onFileDownloadStarted();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(httpUrl).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + conn.getResponseCode() + " for " + httpUrl);
            }
            InputStream in = conn.getInputStream();
            try {
                handler.onFileDownloadSucceed(Utils.copy(in, out, conn.getContentLength(), handler));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            handler.onFileDownloadFailed(9301);
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public File downloadImage(OutputStream outStream, DownloadParams downloadParams, URLDrawableHandler handler) throws Exception {
        fetch(toHttpUrl(downloadParams.url), outStream, handler);
        return null;
    }
}
