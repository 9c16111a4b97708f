package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The forward that a picker screen was started for (the extras of its intent, forward_type among
 * them): the pick goes back to the forward screen as the picker's result, the extras with the
 * chosen chat's "uin", "uintype", "uinname" (and "troop_uin") added, as ForwardSelectionActivity
 * answers.
 */
public class ForwardOperations {
    /** The forward of a share that another app started through the SDK. */
    public static final int FORWARD_TYPE_SDK_SHARE = 11;
    private final Activity activity;
    public final int forwardType;
    public final Bundle forwardData;

    public ForwardOperations(Activity activity, Bundle extras) {
        this.activity = activity;
        this.forwardData = extras != null ? extras : new Bundle();
        this.forwardType = this.forwardData.getInt("forward_type", -1);
    }

    /** Forwards to the troop (or other chat of uinType): the picker answers with it and closes. */
    public void sendToTroop(String uin, int uinType, String troopUin, String name) {
        Intent result = new Intent().putExtras(forwardData);
        result.putExtra("uin", uin);
        result.putExtra("uintype", uinType);
        result.putExtra("uinname", name);
        if (troopUin != null && troopUin.length() > 0) {
            result.putExtra("troop_uin", troopUin);
        }
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    /**
     * Tells the app that shared through the SDK how its share ended: the action (e.g.
     * "shareToQQ") goes to that app's package ("pkg_name" of the share) with "result" true or false.
     */
    public static void startSdkCallback(Activity activity, boolean success, String action, Bundle data) {
        String pkg = data == null ? null : data.getString("pkg_name");
        if (pkg == null) {
            return;
        }
        Intent callback = new Intent(action).setPackage(pkg).putExtra("result", success);
        activity.sendBroadcast(callback);
    }
}
