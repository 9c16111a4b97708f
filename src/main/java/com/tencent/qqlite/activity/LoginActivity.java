package com.tencent.qqlite.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.startup.step.SetPermission;
import com.tencent.mobileqq.startup.step.StartupDirector;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;

import mqq.observer.AccountObserver;

/**
 * The sign-in screen: the account (the last one signed in is filled in) and the password; an
 * empty field is refused, a sign-in that passes opens the screen that sent the user here, or the main screen.
 */
public class LoginActivity extends IphoneTitleBarActivity {
	/** Sent to the screen's handler when the account was signed in elsewhere (registration). */
	public static final int MSG_LOGGED_IN = 20140325;
	private static final String PREFS = "Last_Login";
	public EditText accountView, passwordView;
	private View loginButton;
	private StartupDirector startupDirector;

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOGGED_IN) {
				finish();
			}
		}
	};

	private final AccountObserver loginObserver = new AccountObserver() {
		protected void onLoginSuccess(String account) {
			loginButton.setEnabled(true);
			app = (QQAppInterface) getAppRuntime();
			updateLoginAccount(app, account);
			// the screen that sent the user here ("source_activity", as the watch home names itself), else the main screen
			String source = getIntent().getStringExtra("source_activity");
			Intent next = source == null ? new Intent(LoginActivity.this, MainActivity.class) : new Intent().setClassName(LoginActivity.this, source);
			startActivity(next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}

		protected void onLoginFailed(String account, String message, String detail, int code) {
			loginButton.setEnabled(true);
			QQToast.makeText(LoginActivity.this, message, 0).show();
		}
	};

	/** Keeps account as the one the sign-in screen shows next time. */
	public static void updateLoginAccount(QQAppInterface app, String account) {
		app.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("uin", account).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitle(R.string.login);
		accountView = (EditText) findViewById(R.id.account);
		passwordView = (EditText) findViewById(R.id.password);
		loginButton = findViewById(R.id.login);
		String last = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("uin", null);
		if (last != null) {
			accountView.setText(last);
		}
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
		app.setHandler(LoginActivity.class, handler);
		// The start-up steps (the privacy policy, then the permissions) run before the first sign-in.
		startupDirector = new StartupDirector(this, new SetPermission());
		startupDirector.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A step that waited for the user (the policy was being read) is asked again.
		if (startupDirector != null && !startupDirector.isFinished()) {
			startupDirector.resume();
		}
	}

	@Override
	protected void onDestroy() {
		if (app != null && app.getHandler(LoginActivity.class) == handler) {
			app.removeHandler(LoginActivity.class);
		}
		super.onDestroy();
	}

	/** Signs in with the account and the password typed; an empty one is refused with its message. */
	void login() {
		String account = accountView.getText().toString().trim();
		String password = passwordView.getText().toString();
		if (account.length() == 0) {
			QQToast.makeText(this, getString(R.string.login_empty_account), 0).show();
			accountView.requestFocus();
			return;
		}
		if (password.length() == 0) {
			QQToast.makeText(this, getString(R.string.login_empty_password), 0).show();
			passwordView.requestFocus();
			return;
		}
		loginButton.setEnabled(false);
		getAppRuntime().login(account, MD5.toMD5Byte(password), null, loginObserver);
	}
}
