package com.tencent.mobileqq.activity.qzone;

import android.view.View;

class QZoneCompleteShowActivity$1$1 implements View.OnClickListener {

    final QZoneCompleteShowActivity$1 itemClickListener;
    final View itemView1;

    QZoneCompleteShowActivity$1$1(QZoneCompleteShowActivity$1 listener, View view) {
        this.itemClickListener = listener;
        this.itemView1 = view ;
    }

    @Override
    public void onClick(View view) {
        // Tapping the enlarged image shrinks it back into the grid cell it was opened from.
        this.itemClickListener.activity.zoomView.zoomBackToView(itemView1);
    }
}
