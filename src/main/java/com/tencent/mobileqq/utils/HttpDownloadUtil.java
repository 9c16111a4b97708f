package com.tencent.mobileqq.utils;

import com.tencent.mobileqq.emoticon.DownloadInfo;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;

/** The watch part's downloads: the app's. */
public class HttpDownloadUtil extends com.tencent.qqlite.utils.HttpDownloadUtil {
    public static boolean downloadFile(QQAppInterface app, String url, File file) {
        return download(app, url, file);
    }

    /** Downloads info's address into its file: 0 when done, -1 when not; progress is not reported. */
    public static int download(QQAppInterface app, DownloadInfo info, Object progressListener) {
        return download(app, info.url, info.file) ? 0 : -1;
    }
}
