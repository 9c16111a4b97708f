package com.syteria.proxy.feedcomponent.widget;

/** What a file fetch tells: the file is at its path, the fetch failed (its status and why), or it was given up. */
public interface ILoadFileTask$OnHttpLoadFileCallback {
    void onLoadSucceeded(String result, String path);

    void onLoadFailed(int code, String message, String path);

    void onLoadCancelled();
}
