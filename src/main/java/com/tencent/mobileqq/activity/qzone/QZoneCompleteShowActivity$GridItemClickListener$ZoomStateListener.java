/*
 * Mirrors the zoom view's state into the activity's zoomed flag: true after zooming in, false
 * after zooming out, and unchanged on intermediate zoom changes.
 */
package com.tencent.mobileqq.activity.qzone;

import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;

class QZoneCompleteShowActivity$GridItemClickListener$ZoomStateListener implements ZoomView$OnZoomListener {

    final QZoneCompleteShowActivity$GridItemClickListener itemClickListener;

    QZoneCompleteShowActivity$GridItemClickListener$ZoomStateListener(QZoneCompleteShowActivity$GridItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onZoomIn() {
        this.itemClickListener.activity.zoomed = true;
    }

    @Override
    public void onZoomChanged() {

    }

    @Override
    public void onZoomOut() {
        this.itemClickListener.activity.zoomed = false;
    }
}
