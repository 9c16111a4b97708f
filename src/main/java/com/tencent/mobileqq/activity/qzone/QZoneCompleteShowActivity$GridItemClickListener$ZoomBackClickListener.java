package com.tencent.mobileqq.activity.qzone;

import android.view.View;

class QZoneCompleteShowActivity$GridItemClickListener$ZoomBackClickListener implements View.OnClickListener {

    final QZoneCompleteShowActivity$GridItemClickListener itemClickListener;
    final View itemView;

    QZoneCompleteShowActivity$GridItemClickListener$ZoomBackClickListener(QZoneCompleteShowActivity$GridItemClickListener listener, View view) {
        this.itemClickListener = listener;
        this.itemView = view;
    }

    @Override
    public void onClick(View view) {
        // Tapping the enlarged image shrinks it back into the grid cell it was opened from.
        this.itemClickListener.activity.zoomView.zoomBackToView(itemView);
    }
}
