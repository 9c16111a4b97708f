package com.tencent.mobileqq.utils;

import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;

/** The watch part's downloads: the app's. */
public class HttpDownloadUtil extends com.tencent.qqlite.utils.HttpDownloadUtil {
    public static boolean downloadFile(QQAppInterface app, String url, File file) {
        return download(app, url, file);
    }
}
