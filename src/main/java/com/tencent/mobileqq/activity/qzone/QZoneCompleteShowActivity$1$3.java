package com.tencent.mobileqq.activity.qzone;

import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;

/**
 * Keeps the activity's zoomed flag in step with the zoom view, so the close swipe is ignored while
 * an image is enlarged.
 */
class QZoneCompleteShowActivity$1$3 implements ZoomView$OnZoomListener {

    final QZoneCompleteShowActivity$1 itemClickListener;

    QZoneCompleteShowActivity$1$3(QZoneCompleteShowActivity$1 listener) {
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
