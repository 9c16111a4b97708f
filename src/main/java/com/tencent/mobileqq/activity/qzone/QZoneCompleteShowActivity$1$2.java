package com.tencent.mobileqq.activity.qzone;

import android.view.View;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;

/**
 * Shows the loading bar while the full-size image arrives. It hides the bar on every way the load
 * can end: success, failure, cancel or interrupt.
 */
class QZoneCompleteShowActivity$1$2 implements URLDrawableDownListener {

    final QZoneCompleteShowActivity$1 itemClickListener;

    QZoneCompleteShowActivity$1$2(QZoneCompleteShowActivity$1 listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onLoadCancelled(View view, URLDrawable urlDrawable) {
        this.itemClickListener.activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccessed(View view, URLDrawable urlDrawable) {
        this.itemClickListener.activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(View view, URLDrawable urlDrawable, Throwable throwable) {
        this.itemClickListener.activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadInterrupted(View view, URLDrawable urlDrawable, InterruptedException e) {
        this.itemClickListener.activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadProgressed(View view, URLDrawable urlDrawable, int i) {
        this.itemClickListener.activity.loadingBar.setVisibility(View.VISIBLE);
    }
}
