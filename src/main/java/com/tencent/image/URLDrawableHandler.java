package com.tencent.image;

/**
 * What a protocol downloader reports to the URLDrawable that it loads for.
 */
public interface URLDrawableHandler extends ProgressPublisher {
    void onFileDownloadStarted();

    void onFileDownloadSucceed(long size);

    void onFileDownloadFailed(int errorCode);
}
