package com.tencent.mobileqq.activity.register;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.data.MessageRecord;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the account that the last sign-up made, so that the notification list can show it again. */
public class RegisterUtil {
    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("register_info", Context.MODE_PRIVATE);
    }

    public static void saveRegisterInfo(String uin, String nickname, String pwd, String phone, String enterTimes) {
        prefs().edit().putString("uin", uin).putString("nickname", nickname).putString("pwd", pwd).putString("phone", phone)
                .putString("enter_times", enterTimes).putLong("time", System.currentTimeMillis() / 1000).commit();
    }

    /** The saved account as a message whose text is the {"uin", "pwd"} that its detail page reads; null before any sign-up. */
    public static MessageRecord createRegisterMessage() {
        SharedPreferences p = prefs();
        String uin = p.getString("uin", null);
        if (uin == null) return null;
        MessageRecord mr = new MessageRecord();
        mr.frienduin = mr.senderuin = uin;
        mr.time = p.getLong("time", 0);
        try {
            mr.msg = new JSONObject().put("uin", uin).put("pwd", p.getString("pwd", "")).toString();
        } catch (JSONException e) {
            return null;
        }
        return mr;
    }
}
