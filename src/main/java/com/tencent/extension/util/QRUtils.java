package com.tencent.extension.util;

import android.content.Context;
import android.util.Patterns;

import com.tencent.mobileqq.widget.QQToast;

/** Sorts the text of a scanned code: the app's own codes, web addresses, phone numbers. */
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

	public static void showQQToast(Context context, int type, int resId) {
		QQToast.makeText(context, type, resId, 0).show();
	}
}
