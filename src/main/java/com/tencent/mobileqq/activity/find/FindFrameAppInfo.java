/*
 * Mutable record of one find-page entry that the adapter edits in place. createBoxInfo builds the
 * fixed box entry with a title from resources, flag "0", and no URLs, subtitle or ark info, so the
 * adapter shows its built-in box drawables for it.
 */
package com.tencent.mobileqq.activity.find;

import android.content.Context;

import com.tencent.qqlite.R;

import org.json.JSONObject;

public class FindFrameAppInfo{
    public String appName;
    public String title;
    public String subtitle;
    /**
     * A value of zero or less makes the adapter hide the badge.
     */
    public int badgeCount = 0;

    public String iconUrl;
    public String backgroundUrl;

    public JSONObject arkInfo;

    public String flag;
    public String extra;

    public static FindFrameAppInfo createBoxInfo(Context context) {
        FindFrameAppInfo boxInfo = new FindFrameAppInfo();
        boxInfo.appName = "box";
        boxInfo.title = context.getResources().getString(R.string.find_box_title);
        boxInfo.flag = "0";
        return boxInfo;
    }
}
