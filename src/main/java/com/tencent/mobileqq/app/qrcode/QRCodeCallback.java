package com.tencent.mobileqq.app.qrcode;

import com.tencent.mobileqq.wear2.QrCodeCallback;

/** Hears the account's QR code that QRCodeManager.loadQRCode asked for, or why it failed. */
public interface QRCodeCallback extends QrCodeCallback {
}
