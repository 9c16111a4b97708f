package com.tencent.extension.util;

import android.content.Context;
import android.util.Patterns;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mobileqq.widget.QQToast;

/** Sorts the text of a scanned code (the app's own codes, web addresses, phone numbers) and makes the code of a text. */
public class QRUtils {
	/** Where the app's own codes (of an account or a troop) point; the server tells what they name. */
	public static final String QRCODE_URL = "http://qrcode.example/";

	public static boolean isQRCodeUrl(String s) {
		return s.startsWith(QRCODE_URL);
	}

	public static boolean isUrl(String s) {
		return Patterns.WEB_URL.matcher(s).matches();
	}

	/** A web address with its scheme. */
	public static boolean isStrictUrl(String s) {
		return (s.startsWith("http://") || s.startsWith("https://")) && isUrl(s);
	}

	public static boolean isPhoneNumber(String s) {
		return Patterns.PHONE.matcher(s).matches();
	}

	/** The QR code of content, size pixels a side (its own size when size is not positive); null when it cannot be made. */
	public static BitMatrix encodeToBitMatrix(String content, int size) {
		try {
			return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, Math.max(size, 0), Math.max(size, 0));
		} catch (WriterException e) {
			return null;
		}
	}

	public static void showQQToast(Context context, int type, int resId) {
		QQToast.makeText(context, type, resId, 0).show();
	}
}
