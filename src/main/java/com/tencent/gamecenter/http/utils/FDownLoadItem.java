package com.tencent.gamecenter.http.utils;

/** One queued download of FileDownLoad: the URL, the file it goes to and the caller's data. */
public class FDownLoadItem {
    public final String url;
    public final String localPath;
    public final Object args;

    public FDownLoadItem(String url, String localPath, Object args) {
        this.url = url;
        this.localPath = localPath;
        this.args = args;
    }
}
