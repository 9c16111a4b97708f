package com.tencent.qqlite.phonecontact;

import com.tencent.qqlite.app.BusinessObserver;

/**
 * Told that the server's recommended phone contacts changed (type 1, from its push
 * "account.ResponseNotifyForRecommendUpdate"), and of the steps of binding the account's number:
 * the code sent to it (2), the code checked (3), the phone book matched with accounts (4).
 */
public class ContactBindObserver implements BusinessObserver {
    public static final int TYPE_RECOMMEND_UPDATE = 1, TYPE_BIND_MOBILE = 2, TYPE_VERIFY_BIND_CODE = 3, TYPE_UPDATE_CONTACTS = 4;

    public void onUpdate(int type, boolean isSuccess, Object data) {
        switch (type) {
        case TYPE_RECOMMEND_UPDATE: onRecommendUpdate(isSuccess); break;
        case TYPE_BIND_MOBILE: onBindMobile(isSuccess); break;
        case TYPE_VERIFY_BIND_CODE: onVerifyBindCode(isSuccess); break;
        case TYPE_UPDATE_CONTACTS: onUpdateContacts(isSuccess); break;
        }
    }

    protected void onRecommendUpdate(boolean isSuccess) {
    }

    protected void onBindMobile(boolean isSuccess) {
    }

    protected void onVerifyBindCode(boolean isSuccess) {
    }

    protected void onUpdateContacts(boolean isSuccess) {
    }
}
