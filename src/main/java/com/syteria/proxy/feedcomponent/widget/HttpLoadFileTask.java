package com.syteria.proxy.feedcomponent.widget;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.app.ThreadManager;

import cooperation.qzone.util.QZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a file over HTTP to a local path (kept when it is there already), on a worker thread; the callback hears on the main thread. */
public class HttpLoadFileTask implements ILoadFileTask {
    private final String url, path;
    private String[] refusedTypes = new String[0];
    private ILoadFileTask$OnHttpLoadFileCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpLoadFileTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public void setContentTypes(String[] types) {
        refusedTypes = types;
    }

    @Override
    public void setCallback(ILoadFileTask$OnHttpLoadFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(path);
                final boolean fromNet = file.length() == 0;
                if (fromNet) {
                    post(() -> callback.onLoading());
                }
                final int status = fromNet ? fetch(file) : HttpURLConnection.HTTP_OK;
                final boolean ok = status == HttpURLConnection.HTTP_OK;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (fromNet) {
                            callback.onNetLoaded(status, path, path);
                        }
                        if (ok) {
                            callback.onLoadSucceeded(path, path);
                            callback.onLoaded(path, path);
                        } else {
                            callback.onLoadFailed(status, "HTTP " + status, path);
                        }
                    }
                });
            }
        });
    }

    private int fetch(File file) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            int status = c.getResponseCode();
            String type = c.getContentType() == null ? "" : c.getContentType();
            for (String refused : refusedTypes) {
                if (type.startsWith(refused)) {
                    c.disconnect();
                    return HttpURLConnection.HTTP_UNSUPPORTED_TYPE;
                }
            }
            if (status != HttpURLConnection.HTTP_OK) {
                c.disconnect();
                return status;
            }
            file.getParentFile().mkdirs();
            File part = new File(path + ".part");
            try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return part.renameTo(file) ? status : HttpURLConnection.HTTP_INTERNAL_ERROR;
        } catch (Exception e) {
            QZLog.error("HttpLoadFileTask", url + ": " + e);
            return HttpURLConnection.HTTP_UNAVAILABLE;
        }
    }

    private void post(Runnable r) {
        if (callback != null) {
            main.post(r);
        }
    }
}
