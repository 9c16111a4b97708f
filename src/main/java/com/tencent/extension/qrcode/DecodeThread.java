package com.tencent.extension.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.extension.qrcode.activity.ScanerActivity;

import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes, on its own thread, the image that the scanner names (message 100 with its Uri: result
 * 103, or 105 when none is found) and the camera's preview frames (result 104; without one the
 * next frame is asked for), and hands the results to the scanner's handler.
 */
public class DecodeThread extends Thread {
	private final ScanerActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private Handler handler;

	public DecodeThread(ScanerActivity activity) {
		super("QrcodeDecode");
		this.activity = activity;
		reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
	}

	public void run() {
		Looper.prepare();
		synchronized (this) {
			handler = new Handler() {
				public void handleMessage(Message msg) {
					decode(msg);
				}
			};
			notifyAll();
		}
		Looper.loop();
	}

	public synchronized Handler getHandler() {
		while (handler == null) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return handler;
	}

	/** Drops the frames that wait to be decoded. */
	public void stopDecoding() {
		getHandler().removeMessages(CameraManager.MSG_PREVIEW_FRAME);
	}

	public void quit() {
		getHandler().getLooper().quit();
	}

	void decode(Message msg) {
		Handler out = activity.getDecodeHandler();
		if (msg.what == 100) {
			Result r = null;
			try (InputStream in = activity.getContentResolver().openInputStream((Uri) msg.obj)) {
				Bitmap b = BitmapFactory.decodeStream(in);
				if (b != null) {
					int w = b.getWidth(), h = b.getHeight();
					int[] pixels = new int[w * h];
					b.getPixels(pixels, 0, w, 0, 0, w, h);
					r = decode(new RGBLuminanceSource(w, h, pixels));
				}
			} catch (Exception e) {
				r = null;
			}
			Message.obtain(out, r != null ? 103 : 105, r).sendToTarget();
		} else if (msg.what == CameraManager.MSG_PREVIEW_FRAME) {
			Result r = decode(new PlanarYUVLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false));
			if (r != null) {
				Message.obtain(out, 104, r).sendToTarget();
			} else {
				activity.getCameraManager().requestPreviewFrame();
			}
		}
	}

	private Result decode(LuminanceSource source) {
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
