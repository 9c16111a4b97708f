package com.tencent.biz.qrcode;

/**
 * Takes the address that the account's QR code is made of (success false: none could be had).
 * The screens name it onReceive or onQrCodeUrlReceived; each overrides one.
 */
public interface QRCodeEncodeCallback {
	default void onReceive(boolean success, String url) {
		onQrCodeUrlReceived(success, url);
	}

	default void onQrCodeUrlReceived(boolean success, String url) {
	}
}
