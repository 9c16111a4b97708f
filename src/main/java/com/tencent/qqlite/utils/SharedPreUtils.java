package com.tencent.qqlite.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqlite.app.QQAppInterface;

/** Flags the app keeps in its shared preferences, per account where a uin is given. */
public class SharedPreUtils {
    private static final String FILE = "QQLite";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getAutoLoginSharePre(Context context, String uin) {
        return preferences(context).getBoolean("auto_login_" + uin, true);
    }

    public static void setAutoLoginSharePre(Context context, String uin, boolean autoLogin) {
        preferences(context).edit().putBoolean("auto_login_" + uin, autoLogin).commit();
    }

    public static void setSavePswSharePre(Context context, String uin, boolean save) {
        preferences(context).edit().putBoolean("save_psw_" + uin, save).commit();
    }

    /** True until the first run of the account has been marked done. */
    public static boolean getFirstRunApp(Context context, String uin) {
        return preferences(context).getBoolean("first_run_" + uin, true);
    }

    public static void setFirstRunApp(Context context, String uin, boolean first) {
        preferences(context).edit().putBoolean("first_run_" + uin, first).commit();
    }

    public static boolean isPrivacyPolicyAccepted(Context context) {
        return preferences(context).getBoolean("privacy_policy_accepted", false);
    }

    public static void setPrivacyPolicyAccepted(Context context, boolean accepted) {
        preferences(context).edit().putBoolean("privacy_policy_accepted", accepted).commit();
    }

    /** The avatar folder of the earlier version is to be deleted once. */
    public static boolean needDeleteOldAvatarFolder(Context context) {
        return !preferences(context).getBoolean("old_avatar_folder_deleted", false);
    }

    public static void markOldAvatarFolderDeleted(Context context) {
        preferences(context).edit().putBoolean("old_avatar_folder_deleted", true).commit();
    }

    /** The dress suits of the account as the server configured them (JSON), "" while none came. */
    public static String getCmshowDressConfig(QQAppInterface app) {
        return preferences(app.getApp()).getString("cmshow_dress_config_" + app.getCurrentAccountUin(), "");
    }
}
