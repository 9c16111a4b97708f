package com.tencent.open.business.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.open.adapter.CommonDataAdapter;
import com.tencent.open.base.LogUtility;

import java.io.File;

/** Installed apps and downloaded apk files, as the package manager sees them. */
public class AppUtil {
	private static final String TAG = "AppUtil";

	public static boolean appIsExists(String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			CommonDataAdapter.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static PackageInfo archiveInfo(Context context, String apkPath) {
		if (apkPath == null || !new File(apkPath).exists()) {
			return null;
		}
		return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
	}

	/** The version code of the apk file, 0 when it is no apk. */
	public static int getApkVersonCodeFromApkFile(String apkPath) {
		PackageInfo info = archiveInfo(CommonDataAdapter.getInstance().getContext(), apkPath);
		return info == null ? 0 : info.versionCode;
	}

	/** The package name of the apk file, null when it is no apk. */
	public static String getApkName(Context context, String apkPath) {
		PackageInfo info = archiveInfo(context, apkPath);
		return info == null ? null : info.packageName;
	}

	/** Hands the apk file to the system installer; false when nothing takes it. */
	public static boolean installApp(Context context, String apkPath) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (RuntimeException e) {
			LogUtility.e(TAG, "installApp " + apkPath, e);
			return false;
		}
	}
}
