package com.tencent.qqlite.activity.phone;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.PhoneContactManager;

/**
 * Base of the phone contact screens: the contact manager of the account, toasts and a progress
 * dialog that shows only when the work takes longer than a delay.
 */
public class DialogBaseActivity extends IphoneTitleBarActivity {
	protected PhoneContactManager phoneContactManager;
	private final Handler handler = new Handler();
	private ProgressDialog progressDialog;
	private Runnable pendingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneContactManager = (PhoneContactManager) app.getManager(QQAppInterface.CONTACT_MANAGER);
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** Shows the message in a progress dialog once delayMillis passed without a dismiss. */
	public void showProgressDialog(final int msgResId, long delayMillis) {
		dismissProgressDialog();
		pendingProgress = new Runnable() {
			public void run() {
				pendingProgress = null;
				if (!isFinishing()) {
					progressDialog = ProgressDialog.show(DialogBaseActivity.this, null, getString(msgResId), true, false);
				}
			}
		};
		handler.postDelayed(pendingProgress, delayMillis);
	}

	public void dismissProgressDialog() {
		if (pendingProgress != null) {
			handler.removeCallbacks(pendingProgress);
			pendingProgress = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
