package com.tencent.mobileqq.app.qrcode;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.wear2.HostInfoManager;

/**
 * The account's QR code and the picture shown behind the watch's pages (the account's avatar), both
 * asked of the phone through the host info link and kept there; a key names what is asked for.
 */
public class QRCodeManager {
	private final HostInfoManager hostInfo;

	public QRCodeManager(HostInfoManager hostInfo) {
		this.hostInfo = hostInfo;
	}

	/** The picture behind the pages of key's account, or null until it is loaded. */
	public Drawable getBackgroundDrawable(String key) {
		return QRCodeKeys.QRCODE.equals(key) ? hostInfo.getAvatar(HostInfoManager.currentHostUin) : null;
	}

	/** Asks the phone for the account's info; the registered listeners hear the picture. */
	public void loadBackground() {
		hostInfo.requestHostInfo();
	}

	public void registerListener(String name, StateListener listener) {
		hostInfo.addAvatarCallback(name, listener);
	}

	public void unregisterListener(String name) {
		hostInfo.removeAvatarCallback(name);
	}

	public void setQRCodeCallback(QRCodeCallback callback) {
		hostInfo.setQrCodeCallback(callback);
	}

	/** The QR code of key's account, or null until it is loaded. */
	public Drawable getQRCodeDrawable(String key) {
		return QRCodeKeys.QRCODE.equals(key) ? hostInfo.getQrCode(HostInfoManager.currentHostUin) : null;
	}

	/** Asks the phone for the account's QR code; the callback hears it. */
	public void loadQRCode() {
		hostInfo.requestQrCode();
	}
}
