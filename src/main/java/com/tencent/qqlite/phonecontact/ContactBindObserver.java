package com.tencent.qqlite.phonecontact;

import com.tencent.qqlite.app.BusinessObserver;

/** Told that the server's recommended phone contacts changed (type 1, from its push "account.ResponseNotifyForRecommendUpdate"). */
public class ContactBindObserver implements BusinessObserver {
    public static final int TYPE_RECOMMEND_UPDATE = 1;

    public void onUpdate(int type, boolean isSuccess, Object data) {
        if (type == TYPE_RECOMMEND_UPDATE) {
            onRecommendUpdate(isSuccess);
        }
    }

    protected void onRecommendUpdate(boolean isSuccess) {
    }
}
