/*
 * Drives the activity's loading bar from the zoomed image's download events. The bar is shown
 * while progress is reported and hidden on success, failure, cancel or interrupt. It reaches the
 * activity through the grid click listener that created it.
 */
package com.tencent.mobileqq.activity.qzone;

import android.view.View;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;

class QZoneCompleteShowActivity$GridItemClickListener$ImageLoadListener implements URLDrawableDownListener {

    final QZoneCompleteShowActivity$GridItemClickListener itemClickListener;

    QZoneCompleteShowActivity$GridItemClickListener$ImageLoadListener(QZoneCompleteShowActivity$GridItemClickListener listener) {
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
    public void onLoadProgressed(View view, URLDrawable urlDrawable, int progress) {
        // This runs on every progress report, so repeated reports just keep the bar visible until
        // one of the other callbacks hides it.
        this.itemClickListener.activity.loadingBar.setVisibility(View.VISIBLE);
    }
}
