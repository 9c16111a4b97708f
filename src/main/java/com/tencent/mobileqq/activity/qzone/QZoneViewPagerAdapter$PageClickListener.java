/*
 * Click handler for one page, built with that page's position. A tap on the image or video view
 * zooms back to the matching holder view and reports a video tap, and the video button passes the
 * holder's video URL to the adapter's video listener.
 */
package com.tencent.mobileqq.activity.qzone;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlite.R;

class QZoneViewPagerAdapter$PageClickListener implements View.OnClickListener {
    final int position;
    final QZoneViewPagerAdapter adapter;

    QZoneViewPagerAdapter$PageClickListener(QZoneViewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qzone_image || v.getId() == R.id.video_view) {
            View view = null;
            // In mode 0 the holder is read as having two views: position 0 maps to index 0 and
            // every later position to index 1, so position 5 uses index 1. In mode 1 the position
            // is the index itself, and any other mode leaves view null.
            if (adapter.mode == 0) {
                if (position < 1) {
                    view = (View) adapter.detailHolder.imageViews.get(0);
                } else {
                    view = (View) adapter.detailHolder.imageViews.get(1);
                }
            } else if (adapter.mode == 1) {
                view = (View) adapter.detailHolder.imageViews.get(position);
            }
            adapter.zoomView.zoomBackToView(view);
            if (adapter.videoListener != null) {
                // The tap is reported only when the holder has a non-empty video URL.
                if (!TextUtils.isEmpty(adapter.detailHolder.videoUrl)) {
                    adapter.videoListener.onVideoTapped();
                }
            }
        } else if (v.getId() == R.id.video_button) {
            if (adapter.videoListener != null) {
                adapter.videoListener.onVideoUrlReady(adapter.detailHolder.videoUrl);
            }
        }
    }
}
