package com.tencent.qqlite.filemanager.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qphone.base.util.BaseApplication;

/** The file manager's toasts, shown on the main thread from any thread. */
public class FMToastUtil {
	public static void toastDefault(int resId) {
		toastError(resId);
	}

	public static void toastError(final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
