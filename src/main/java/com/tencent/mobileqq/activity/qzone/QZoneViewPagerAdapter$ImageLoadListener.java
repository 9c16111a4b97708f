/*
 * Shows or hides one page's loading spinner as its URLDrawable image loads; the adapter creates
 * one of these per page in instantiateItem and hands it that page's ProgressBar.
 */
package com.tencent.mobileqq.activity.qzone;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawable.URLDrawableListener2;

class QZoneViewPagerAdapter$ImageLoadListener implements URLDrawable.URLDrawableListener2 {
    final QZoneViewPagerAdapter adapter;
    final ProgressBar progressBar;

    QZoneViewPagerAdapter$ImageLoadListener(QZoneViewPagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    /**
     * Download end, success, failure and cancel all hide the bar, so no end state of the load
     * leaves the spinner running.
     */
    @Override
    public void onFileDownloaded(URLDrawable drawable) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccessed(URLDrawable drawable) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFialed(URLDrawable drawable, Throwable throwable) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadCanceled(URLDrawable drawable) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadProgressed(URLDrawable drawable, int progress) {
        // A progress of 10000 hides the bar. Below that, the bar is shown only when the holder has
        // no video URL; on video pages the visibility is left as it was.
        if (progress == 10000) {
            progressBar.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(adapter.detailHolder.videoUrl)) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
