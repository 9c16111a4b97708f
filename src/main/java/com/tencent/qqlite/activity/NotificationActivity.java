package com.tencent.qqlite.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqlite.R;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.QQCustomDialog;

import mqq.app.BaseActivity;
import mqq.app.Constants;

/**
 * Tells the user of an event outside the screens (extra "type"; 3: the app crashed, its log is
 * kept; else the extra "msg"), in a dialog over a screen of its own. While it shows (instance),
 * the start does not go on to the next screen. Closing the notice of a forced offline (type 1)
 * signs the account out and opens the sign-in.
 */
public class NotificationActivity extends BaseActivity {
	public static final int TYPE_KICKED = 1, TYPE_CRASH = 3;
	public static NotificationActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		onCreateNoRuntime(savedInstanceState);
		final int type = getIntent().getIntExtra("type", 0);
		String msg = type == TYPE_CRASH ? getString(R.string.notification_crash) : getIntent().getStringExtra("msg");
		QQCustomDialog dialog = DialogUtil.createCustomDialog(this, 230);
		dialog.setTitle(R.string.tips);
		dialog.setMessage(msg != null ? msg : "");
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (type == TYPE_KICKED) {
					getAppRuntime().logout(Constants.LogoutReason.kicked);
					startActivity(new Intent(NotificationActivity.this, LoginActivity.class));
				}
				finish();
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
