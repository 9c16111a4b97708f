package com.tencent.mobileqq.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qphone.base.util.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the watch's maker provisions on the device for the account: the licence and guid that
 * registration sends, the child's profile, and the phone number of the SIM. The maker writes them
 * to the system settings under these keys; a device without them has none, and registration
 * fails its licence check.
 */
public class KidInfoUtil {
    static final String KEY_LICENSE = "watch_qq_license", KEY_GUID = "watch_qq_guid", KEY_KID_INFO = "watch_qq_kid_info";
    /** The account data the watch's maker shares with apps (a "name####" column). */
    public static final Uri WATCH_ACCOUNT_PUBLIC_URI = Uri.parse("content://com.tencent.watch.account/public");
    /** Set by test builds: the phone number of the SIM is not used. */
    public static boolean isTest = false;

    private static String setting(String key) {
        return Settings.Global.getString(BaseApplication.getContext().getContentResolver(), key);
    }

    /** The licence as hex, "" when the device has none. */
    public static String getLicense() {
        String s = setting(KEY_LICENSE);
        return s == null ? "" : s;
    }

    /** The device guid as hex, "" when the device has none. */
    public static String getGuid() {
        String s = setting(KEY_GUID);
        return s == null ? "" : s;
    }

    /** The child's profile ({"kid_name": ...} or {"kid_info": {...}}), null when none is provisioned. */
    public static JSONObject getKidInfo() {
        String s = setting(KEY_KID_INFO);
        if (TextUtils.isEmpty(s)) return null;
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    /** { country calling code, number } of the SIM; empty texts when the SIM tells none. */
    public static String[] getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = "";
        try {
            number = tm == null || tm.getLine1Number() == null ? "" : tm.getLine1Number();
        } catch (SecurityException ignored) {
        }
        String code = "86";
        if (number.startsWith("+86")) number = number.substring(3);
        else if (number.startsWith("+")) code = "";
        return new String[] { code, number };
    }

    /** Whether the watch's screen is round, where the layouts keep off its lower edge. */
    public static boolean isWaterDrops(Context context) {
        return context.getResources().getConfiguration().isScreenRound();
    }

    /** "0a1B" gives { 0x0a, 0x1b }; an empty or odd-length text gives an empty array. */
    public static byte[] hexString2Bytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) return new byte[0];
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
