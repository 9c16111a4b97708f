package com.tencent.mobileqq.activity.conversation;

/** The QR code page's callback (QRCodeCallback) as QRCodeManager takes it. */
class QRCodeUpdateCallback extends QRCodeCallback implements com.tencent.mobileqq.app.qrcode.QRCodeCallback {
	QRCodeUpdateCallback(QRCode qrCode) {
		super(qrCode);
	}
}
