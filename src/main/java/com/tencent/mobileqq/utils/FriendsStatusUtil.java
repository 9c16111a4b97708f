package com.tencent.mobileqq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqlite.app.QQAppInterface;

/** Which chats of the account are stuck to the top of the chat list. */
public class FriendsStatusUtil {
    private static SharedPreferences preferences(QQAppInterface app) {
        return app.getApp().getSharedPreferences("chat_at_top_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
    }

    public static boolean isChatAtTop(QQAppInterface app, String uin, int type) {
        return preferences(app).contains(uin + "_" + type);
    }

    /** Sticks the friend's chat (type 0) to the top, keeping when it was stuck, or unsticks it. */
    public static void setChatAtTop(QQAppInterface app, boolean top, String uin) {
        SharedPreferences.Editor e = preferences(app).edit();
        if (top) e.putLong(uin + "_0", System.currentTimeMillis());
        else e.remove(uin + "_0");
        e.commit();
    }
}
