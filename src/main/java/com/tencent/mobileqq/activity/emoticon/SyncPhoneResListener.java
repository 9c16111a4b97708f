/*
 * Receives replies to phone resource requests for an EmoticonManager and reports them to the
 * manager's requestCallback. onReceive reports according to the result code, onFinish always
 * reports failure, and onStart only logs.
 */
package com.tencent.mobileqq.activity.emoticon;

import com.tencent.mobileqq.wearable.callback.NotifyListener;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;

class SyncPhoneResListener extends NotifyListener {
    final EmoticonManager manager;

    SyncPhoneResListener(EmoticonManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
        onSyncPhoneResRequestSuccessful();
    }

    @Override
    public void onReceive(SyncPhoneResultResponse response) {
        onSyncPhoneResDataChanged(response);
    }

    @Override
    public void onFinish() {
        onSyncPhoneResRequestFailed();
    }

    @Override
    public void onSyncPhoneResDataChanged(SyncPhoneResultResponse response) {
        // The bitmaps field must be non-null, because its size is read for the log before the
        // result code is checked.
        LogHelper.debug( EmoticonManager.TAG, 4, "onSyncPhoneResDataChanged() resources.size:" + response.bitmaps.size() + " ret:" + response.resultCode );
        // Result code 0 reports success and any other code reports failure; the received bitmaps
        // are not stored here.
        if (response.resultCode == 0) {
            if (this.manager.requestCallback != null) {
                this.manager.requestCallback.onSuccess();
            }
        } else if (this.manager.requestCallback != null) {
            this.manager.requestCallback.onFail();
        }
    }

    @Override
    public void onSyncPhoneResRequestSuccessful() {
        LogHelper.debug( EmoticonManager.TAG, 4, "onSyncPhoneResRequestSuccessful()" );
    }

    @Override
    public void onSyncPhoneResRequestFailed() {
        LogHelper.debug( EmoticonManager.TAG, 4, "onSyncPhoneResRequestFailed()" );
        // Runs on every onFinish, so a callback can see onSuccess followed by onFail for one
        // request.
        if (this.manager.requestCallback != null) {
            this.manager.requestCallback.onFail();
        }
    }
}
