/*
 * Carries recorded text from onText to the fragment's onRecordText. QQRecordFragment posts it with
 * runOnUiThread, so that call happens on the UI thread.
 */
package com.tencent.mobileqq.voice.translate.view;

class UiTextRunnable implements Runnable {
    final QQRecordFragment fragment;
    final String text;

    UiTextRunnable(QQRecordFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        fragment.onRecordText(text);
    }
}
