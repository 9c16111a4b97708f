package com.tencent.extension.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.biz.qrcode.QRCodeEncodeCallback;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

	public static BitMatrix createQrCodeMatrix(String content, int size) {
		return encodeToBitMatrix(content, size);
	}

	public static BitMatrix encodeQrCode(String content, int size) {
		return encodeToBitMatrix(content, size);
	}

	public static BitMatrix encode(String content, int size) {
		return encodeToBitMatrix(content, size);
	}

	public static void showQQToast(Context context, int type, int resId) {
		QQToast.makeText(context, type, resId, 0).show();
	}

	/** The code of content as a black-on-white picture, one pixel a module; null when it cannot be made. */
	public static Bitmap encodeToBitmap(String content) {
		BitMatrix m = content == null ? null : encodeToBitMatrix(content, -1);
		if (m == null) {
			return null;
		}
		int w = m.getWidth(), h = m.getHeight();
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				px[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.setPixels(px, 0, w, 0, 0, w, h);
		return bmp;
	}

	/**
	 * The address of the app's own code of an account (type 1, QRCODE_URL + "u/" + uin) or a troop
	 * (type 2, + "g/" + code), handed to the callback on the main thread; it needs the signed-in
	 * account's skey, else it fails.
	 */
	public static void requestQrCodeUrl(QQAppInterface app, Context context, String selfUin, final int type, final String uin, String skey,
			final QRCodeEncodeCallback callback) {
		final boolean ok = !TextUtils.isEmpty(skey) && !TextUtils.isEmpty(uin) && (type == 1 || type == 2);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onReceive(ok, ok ? QRCODE_URL + (type == 1 ? "u/" : "g/") + uin : null);
			}
		});
	}

	/** A troop's code to share: the code four times its size with the troop's face in its middle and its name below. */
	public static Bitmap buildGroupQrcode(Context context, Bitmap face, String name, String content) {
		Bitmap code = encodeToBitmap(content);
		if (code == null) {
			return null;
		}
		int side = code.getWidth() * 4, text = side / 10;
		Bitmap out = Bitmap.createBitmap(side, side + text * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(Bitmap.createScaledBitmap(code, side, side, false), 0, 0, null);
		if (face != null) {
			int f = side / 5;
			canvas.drawBitmap(face, null, new Rect((side - f) / 2, (side - f) / 2, (side + f) / 2, (side + f) / 2), null);
		}
		if (name != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			paint.setTextSize(text);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(name, side / 2f, side + text * 1.5f, paint);
		}
		return out;
	}

	/** Keeps the picture as a PNG of that name in the app's cache; its path, null when it can't be written. */
	public static String saveTempImage(Context context, String fileName, Bitmap bitmap) {
		File file = new File(context.getCacheDir(), fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getPath() : null;
		} catch (IOException e) {
			return null;
		}
	}
}
