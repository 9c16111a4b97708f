package com.tencent.qqlite.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Installed apps, as the game and share pages ask for them. Batch texts list package names split by "|" or ","; answers are joined by "|". */
public class PackageUtil {

    private static PackageInfo info(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        return pkg != null && info(context, pkg) != null;
    }

    /** The installed version name, "0" when the app is not installed. */
    public static String checkAppInstalled(Context context, String pkg) {
        PackageInfo pi = pkg == null ? null : info(context, pkg);
        return pi == null ? "0" : pi.versionName == null ? String.valueOf(pi.versionCode) : pi.versionName;
    }

    public static String checkAppInstalledBatch(Context context, String pkgs) {
        StringBuilder sb = new StringBuilder();
        for (String p : pkgs.split("[|,]")) sb.append(sb.length() == 0 ? "" : "|").append(checkAppInstalled(context, p.trim()));
        return sb.toString();
    }

    /** "1" or "0" for each package. */
    public static String isAppInstalledBatch(Context context, String pkgs) {
        StringBuilder sb = new StringBuilder();
        for (String p : pkgs.split("[|,]")) sb.append(sb.length() == 0 ? "" : "|").append(isAppInstalled(context, p.trim()) ? "1" : "0");
        return sb.toString();
    }

    /** Starts the app's launcher screen, handing it the open id of the account when there is one. */
    public static boolean startAppWithPkgName(Context context, String pkg, String openId) {
        Intent intent = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) return false;
        if (openId != null) intent.putExtra("openid", openId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
