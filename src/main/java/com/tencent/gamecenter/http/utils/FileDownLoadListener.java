package com.tencent.gamecenter.http.utils;

/** Told on FileDownLoad's thread how each download ended. */
public interface FileDownLoadListener {
    void onSuccess(FDownLoadItem item);

    void onError(String message, FDownLoadItem item);
}
