package com.tencent.mobileqq.favorites.protocal;

import com.tencent.mobileqq.transfile.HttpNetReq;
import com.tencent.mobileqq.transfile.NetResp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import unnamed.ResumeDownloadFix;

/**
 * Downloads a file of a favorite (url) into path; after a break the request goes on from the bytes
 * already written (ResumeDownloadFix), up to three tries.
 */
public class DownloadFileTask {
    private final HttpNetReq req = new HttpNetReq();
    private final NetResp resp = new NetResp();
    private final String path;

    public DownloadFileTask(String url, String path) {
        this.req.url = url;
        this.path = path;
    }

    /** False when the file could not be had. */
    public boolean run() {
        ResumeDownloadFix fix = new ResumeDownloadFix(this);
        new java.io.File(path).getAbsoluteFile().getParentFile().mkdirs();
        for (int tries = 0; tries < 3; tries++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(req.url).openConnection();
                for (Map.Entry<String, String> h : req.headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(path, req.rangeOffset > 0)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                        resp.receivedBytes += n;
                    }
                }
                return c.getResponseCode() / 100 == 2;
            } catch (IOException e) {
                fix.fixRange(req, resp);
            }
        }
        return false;
    }
}
