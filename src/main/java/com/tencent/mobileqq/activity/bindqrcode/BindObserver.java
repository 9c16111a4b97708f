package com.tencent.mobileqq.activity.bindqrcode;

import android.content.SharedPreferences;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.app.BusinessObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Told by BindHandler of the bind QR code's address (type 0), the accounts bound to the watch
 * (type 1, a list of Long uins, kept here per account) and a change of the bindings (type 2).
 */
public class BindObserver implements BusinessObserver {
    public static final int TYPE_QRCODE_URL = 0, TYPE_BOUND_LIST = 1, TYPE_BIND_CHANGED = 2;
    private static String currentUin;

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("bind_list", 0);
    }

    /** The accounts bound to this account's watch as last heard, never null. */
    public static synchronized List getBoundList(String selfUin) {
        currentUin = selfUin;
        List list = new ArrayList();
        String saved = prefs().getString(selfUin, "");
        for (String uin : saved.split(",")) {
            if (uin.length() > 0) {
                list.add(Long.valueOf(uin));
            }
        }
        return list;
    }

    static synchronized void saveBoundList(String selfUin, List list) {
        StringBuilder saved = new StringBuilder();
        for (Object uin : list) {
            saved.append(saved.length() > 0 ? "," : "").append(uin);
        }
        prefs().edit().putString(selfUin, saved.toString()).commit();
    }

    /** uin was bound just now (before the server's list says so) to the watch of the account last read. */
    public static synchronized void addBoundUin(String uin) {
        if (currentUin == null) {
            return;
        }
        List list = getBoundList(currentUin);
        if (!list.contains(Long.valueOf(uin))) {
            list.add(Long.valueOf(uin));
            saveBoundList(currentUin, list);
        }
    }

    @Override
    public void onUpdate(int type, boolean isSuccess, Object data) {
        switch (type) {
        case TYPE_QRCODE_URL:
            if (isSuccess) {
                onGetQrCodeUrl(data);
            }
            break;
        case TYPE_BOUND_LIST:
            if (isSuccess) {
                onGetBoundList(data);
            }
            break;
        case TYPE_BIND_CHANGED:
            onBindChanged();
            break;
        }
    }

    /** reply: the address of the bind QR code. */
    public void onGetQrCodeUrl(Object reply) {
    }

    /** reply: the bound accounts as Long uins, kept as the account's bound list. */
    public void onGetBoundList(Object reply) {
    }

    public void onBindChanged() {
    }
}
