package com.syteria.proxy.feedcomponent.widget;

/**
 * What a file fetch tells: it goes to the net (onLoading), the net answered with its status
 * (onNetLoaded), the file is at its path (onLoadSucceeded, also told as onLoaded), the fetch failed
 * (its status and why), or it was given up. A callback takes the steps it needs.
 */
public interface ILoadFileTask$OnHttpLoadFileCallback {
    default void onLoadSucceeded(String result, String path) {
    }

    default void onLoadFailed(int code, String message, String path) {
    }

    default void onLoadCancelled() {
    }

    default void onLoaded(String filePath, String filePathForFullLoad) {
    }

    default void onNetLoaded(int status, String filePath, String filePathForFullLoad) {
    }

    default void onLoading() {
    }
}
