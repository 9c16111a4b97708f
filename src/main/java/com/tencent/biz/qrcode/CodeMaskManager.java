package com.tencent.biz.qrcode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the template that a QR code is drawn with: the colour of its dark modules ("B"), of its
 * light ones ("W") and, where the template fixes one, its size in pixels ("qrsz"). The app has one
 * template, the plain one; it is handed over on the main thread.
 */
public class CodeMaskManager {
	/** Told when the template is ready. */
	public interface Callback {
		void onTemplateReady(Bundle template);
	}

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Runnable> pending = new ArrayList<Runnable>();
	private boolean released;

	public CodeMaskManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Asks for the template; the callback gets it unless this manager is released first.
	 * firstRequest, refresh and type name the request of the screen; every one gets the plain template.
	 */
	public void requestTemplate(final Callback callback, boolean firstRequest, boolean refresh, int type) {
		if (released || callback == null) {
			return;
		}
		Runnable r = new Runnable() {
			public void run() {
				pending.remove(this);
				if (!released && !activity.isFinishing()) {
					callback.onTemplateReady(plainTemplate());
				}
			}
		};
		pending.add(r);
		handler.post(r);
	}

	public void getTemplate(Callback callback, boolean firstRequest, boolean refresh, int type) {
		requestTemplate(callback, firstRequest, refresh, type);
	}

	static Bundle plainTemplate() {
		Bundle b = new Bundle();
		b.putInt("B", Color.BLACK);
		b.putInt("W", Color.WHITE);
		return b;
	}

	/** Drops the requests not yet answered. */
	public void release() {
		released = true;
		for (Runnable r : pending) {
			handler.removeCallbacks(r);
		}
		pending.clear();
	}
}
