package com.tencent.qqlite.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.tencent.common.app.AbsAppInter;
import com.tencent.mobileqq.activity.fling.FlingGestureHandler;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;
import com.tencent.mobileqq.startup.step.permission.PermissionHelper;
import com.tencent.mobileqq.startup.step.permission.PermissionHelper$PermissionRequestEntity;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: gives them the account runtime (app) with its observers and
 * transfer handlers, the back key and gesture, permission requests and the record of the screen
 * on top and of whether the app is in the foreground.
 */
public class BaseActivity extends mqq.app.BaseActivity {
	/** Two clicks closer than this (ms) count as one (canClick). */
	private static final long CLICK_INTERVAL = 500;
	/** The height of a title bar that is not laid out yet, in dp. */
	private static final int TITLE_BAR_HEIGHT_DP = 48;
	public static BaseActivity sTopActivity;
	public static boolean mAppForground = true;
	private static final List activities = new ArrayList();
	public QQAppInterface app;
	/** The same runtime as app, under the name the troop file screens use. */
	public QQAppInterface appContext;
	public FlingGestureHandler mFlingHandler;
	/** Whether the screen may be covered by the app lock when it comes back. */
	protected boolean mCanLock = true;
	private PermissionHelper permissionHelper;
	private boolean resumed;
	private long lastClickTime;
	private int lastClickId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		synchronized (activities) {
			activities.add(this);
		}
		appContext = app = (QQAppInterface) waitAppRuntime();
		requestWindowFeature(getIntent());
		if (allowBackGesture() && !isWrapContent()) {
			mFlingHandler = new FlingGestureHandler(this);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (app != null) {
			AbsAppInter.visibleActCnt++;
		}
	}

	@Override
	protected void onResume() {
		sTopActivity = this;
		resumed = true;
		super.onResume();
		if (app != null) {
			app.stopNotification();
		}
		mAppForground = true;
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (app != null) {
			AbsAppInter.visibleActCnt--;
		}
		mAppForground = isAppOnForeground(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		synchronized (activities) {
			activities.remove(this);
		}
		if (sTopActivity == this) {
			sTopActivity = null;
		}
	}

	@Override
	protected void onAccountChanged() {
		super.onAccountChanged();
		appContext = app = (QQAppInterface) waitAppRuntime();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mFlingHandler != null && isFlingEnabled() && mFlingHandler.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionHelper != null) {
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Asks for the window features of the screen, before its content is set: no system title, as
	 * the screens draw their own title bar.
	 */
	protected void requestWindowFeature(Intent intent) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** The back key and the back button: true when the screen handled it, else it closes. */
	protected boolean onBackEvent() {
		finish();
		return true;
	}

	@Override
	public void doOnBackPressed() {
		if (!onBackEvent()) {
			super.doOnBackPressed();
		}
	}

	/** Whether a fling to the right closes this screen. */
	/** Whether the swipe-back gesture acts now. */
	protected boolean isFlingEnabled() {
		return true;
	}

	protected boolean allowBackGesture() {
		return true;
	}

	/** Whether the screen is shown as a window that wraps its content, which has no back gesture. */
	protected boolean isWrapContent() {
		return false;
	}

	public void startFlingHandler() {
		if (mFlingHandler != null) {
			mFlingHandler.onStart();
		}
	}

	public void startFlingHandler(int delay) {
		if (delay <= 0) {
			startFlingHandler();
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					startFlingHandler();
				}
			}, delay);
		}
	}

	public void stopFlingHandler() {
		if (mFlingHandler != null) {
			mFlingHandler.onStop();
		}
	}

	/** The observer hears the business handlers of app until it is removed. */
	public void addObserver(BusinessObserver observer) {
		app.addObserver(observer);
	}

	public void removeObserver(BusinessObserver observer) {
		app.removeObserver(observer);
	}

	/** The handler hears the file transfers until it is removed. */
	public void addHandler(Handler handler) {
		app.getTransFileController().addHandle(handler);
	}

	public void removeHandler(Handler handler) {
		app.getTransFileController().removeHandle(handler);
	}

	public void setPermissionHelper(PermissionHelper helper) {
		permissionHelper = helper;
	}

	/**
	 * True when every permission is held already; else asks for the missing ones from the screen
	 * on top and tells callback the outcome.
	 */
	public static boolean checkPermission(String[] permissions, IPermisstionContract$IPermissionRequestCallback callback) {
		Context context = sTopActivity != null ? sTopActivity : com.tencent.qphone.base.util.BaseApplication.getContext();
		boolean held = true;
		for (String p : permissions) {
			held &= context.checkCallingOrSelfPermission(p) == 0;
		}
		if (!held && sTopActivity != null && callback == null) {
			sTopActivity.requestPermissions(permissions, 0);
		} else if (!held && sTopActivity != null) {
			PermissionHelper$PermissionRequestEntity entity = new PermissionHelper$PermissionRequestEntity();
			entity.setPermissions(permissions);
			entity.setCallback(callback);
			PermissionHelper helper = new PermissionHelper();
			helper.setRequest(entity);
			sTopActivity.setPermissionHelper(helper);
			helper.requestPermissions(sTopActivity);
		}
		return held;
	}

	/**
	 * Whether intent opens a screen in a task of its own (a new task), so that this one goes to
	 * the back.
	 */
	public static boolean isMoveTaskToBack(Context context, Intent intent) {
		return (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 || !(context instanceof android.app.Activity);
	}

	/** Whether a process of this app is the foreground process. */
	public static boolean isAppOnForeground(Context context) {
		List list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (list != null) {
			for (Object o : list) {
				ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) o;
				if (info.processName.startsWith(context.getPackageName())
						&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	/** The names of the screens open now, oldest first. */
	public static String getActivitys() {
		StringBuilder sb = new StringBuilder();
		synchronized (activities) {
			for (Object a : activities) {
				sb.append(a.getClass().getSimpleName()).append(' ');
			}
		}
		return sb.toString().trim();
	}

	/** Signs the account of app out (the user asked) and opens the sign-in; this screen closes. */
	public void onLogout(QQAppInterface app) {
		app.logout(mqq.app.Constants.LogoutReason.user);
		startActivity(new Intent(this, com.tencent.qqlite.activity.LoginActivity.class));
		finish();
	}

	public BaseActivity getActivity() {
		return this;
	}

	public Context getAppContext() {
		return getApplicationContext();
	}

	public Context getActivityContext() {
		return this;
	}

	public boolean isResume() {
		return resumed;
	}

	/** False for a click that follows the one before too closely. */
	public boolean canClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < CLICK_INTERVAL) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/** As canClick, for the view of viewId: false for a second click on it too soon. */
	public boolean canClick(int viewId) {
		long now = System.currentTimeMillis();
		if (viewId == lastClickId && now - lastClickTime < CLICK_INTERVAL) {
			return false;
		}
		lastClickId = viewId;
		lastClickTime = now;
		return true;
	}

	public int getTitleBarHeight() {
		View bar = findViewById(R.id.title_bar);
		if (bar != null && bar.getHeight() > 0) {
			return bar.getHeight();
		}
		return (int) (TITLE_BAR_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	/** The name that the next screen shows on its back button: this screen's title. */
	protected String setLastActivityName() {
		CharSequence title = getTitle();
		return title != null ? title.toString() : "";
	}

	protected String getLastActivityName() {
		return setLastActivityName();
	}

	/** Told after the app's theme changed, to redraw what the theme paints. */
	public void onPostThemeChanged() {
	}
}
