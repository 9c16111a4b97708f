/*
 * Retries the QR code request when the QR page is in the failed state.
 */
package com.tencent.mobileqq.activity.conversation;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final QRCode qrCode;

    RetryClickListener(QRCode qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public void onClick(View view) {
        // Clicks in any other state are ignored, so no second request is made while one is
        // loading.
        if(this.qrCode.state == LoadState.Fail) {
            this.qrCode.setState(LoadState.Loading, 0);
            this.qrCode.getApp().getHostInfoHandler().requestQrCode();
        }

    }
}
