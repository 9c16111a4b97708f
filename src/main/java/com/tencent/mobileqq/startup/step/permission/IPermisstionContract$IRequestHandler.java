package com.tencent.mobileqq.startup.step.permission;

import android.app.Activity;

/** Asks for the permissions of a request and takes the answers (PermissionHelper). */
public interface IPermisstionContract$IRequestHandler {
	void requestPermissions(Activity activity);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	boolean allGranted();
}
