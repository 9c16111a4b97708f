package com.tencent.mobileqq.app.qrcode;

/** The keys of what QRCodeManager holds: QRCODE, the account's QR code and the picture behind its pages. */
public class QRCodeKeys {
	public static final String QRCODE = "qrcode";
}
