package com.tencent.image;

import java.net.URL;

import org.apache.http.Header;

/**
 * The request that a ProtocolDownloader gets: the URL, the headers added to the drawable and the
 * size it was asked for.
 */
public class DownloadParams extends RequestOptions {
    public int reqWidth;
    public int reqHeight;

    public DownloadParams(URL url, Header[] headers, int reqWidth, int reqHeight) {
        this.url = url;
        this.headers = headers;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }
}
