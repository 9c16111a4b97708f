/*
 * Receives the result of the audio download that downloadAudio starts after setting playState to
 * 2. On success it plays the downloaded path; the failure and cancel callbacks do nothing.
 */
package com.tencent.mobileqq.activity.qzone;

import com.syteria.proxy.feedcomponent.widget.ILoadFileTask$OnHttpLoadFileCallback;

class QZoneCompleteShowActivity$AudioDownloadCallback implements ILoadFileTask$OnHttpLoadFileCallback {

    final QZoneCompleteShowActivity activity;

    QZoneCompleteShowActivity$AudioDownloadCallback(QZoneCompleteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSucceeded(String result, String path) {
        // play only if still waiting for the download
        if (activity.playState == 2) {
            activity.startAudio(path);
        }

    }

    @Override
    public void onLoadFailed(int code, String message, String path) {
    }

    @Override
    public void onLoadCancelled() {
    }
}
