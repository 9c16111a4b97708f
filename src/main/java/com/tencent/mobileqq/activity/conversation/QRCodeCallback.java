/*
 * Turns the QR code result into a message for the QR page's handler, so the result is handled on
 * that handler's thread.
 */
package com.tencent.mobileqq.activity.conversation;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;

import com.tencent.mobileqq.wear2.QrCodeCallback;

class QRCodeCallback implements QrCodeCallback {
    final QRCode qrCode;

    QRCodeCallback(QRCode qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public void onQrCodeReady(int result, Drawable drawable) {
        Log.i("spooner", "QRCode onGetQRCodeDone " + result);
        // A pooled message, sent once in each branch.
        Message message = Message.obtain();
        // Result 0 carries the drawable; 2 and any other code are reported separately
        if(result == 0) {
            message.what = 1001;
            message.obj = drawable;
            this.qrCode.handler.sendMessage(message);
        } else if(result == 2) {
            message.what = 1003;
            this.qrCode.handler.sendMessage(message);
        } else {
            // For example, result 5 lands here: what is 1002 and no drawable is attached; only
            // 1001 carries obj.
            message.what = 1002;
            this.qrCode.handler.sendMessage(message);
        }

    }
}
