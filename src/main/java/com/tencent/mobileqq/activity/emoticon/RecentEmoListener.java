/*
 * Receives the recent-emoticon reply for an EmoticonManager. onStart only logs, onReceive stores
 * the result, and onFinish reports failure. Each outcome goes to the manager's current
 * requestCallback, when one is set.
 */
package com.tencent.mobileqq.activity.emoticon;

import com.tencent.mobileqq.wearable.callback.ContactListener;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.GetRecentEmoResponse;

class RecentEmoListener extends ContactListener {
    final EmoticonManager manager;

    RecentEmoListener(EmoticonManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
        onRecentEmoRequestSuccessful();
    }

    @Override
    public void onReceive(GetRecentEmoResponse response) {
        onRecentEmoDataChanged(response);
    }

    @Override
    public void onFinish() {
        onRecentEmoRequestFailed();
    }

    @Override
    public void onRecentEmoRequestSuccessful() {
        LogHelper.debug( EmoticonManager.TAG, 4, "onRecentEmoRequestSuccessful()" );
    }

    @Override
    public void onRecentEmoDataChanged(GetRecentEmoResponse response) {
        // The response's emoInfos must be non-null, because its size is read for the log before
        // the result code is checked.
        LogHelper.debug( EmoticonManager.TAG, 4, "onRecentEmoDataChanged() emoInfoList.size:" + response.emoInfos.size() + " ret:" + response.resultCode );
        // Only result code 0 replaces the shared recent list and reports success; any other code
        // leaves the list unchanged and reports failure.
        if (response.resultCode == 0) {
            // Clear followed by addAll leaves the static list, which all managers share, with
            // exactly the response's entries.
            EmoticonManager.recentEmoInfos.clear();
            EmoticonManager.recentEmoInfos.addAll( response.emoInfos );
            if (this.manager.requestCallback != null) {
                this.manager.requestCallback.onSuccess();
            }
        } else if (this.manager.requestCallback != null) {
            this.manager.requestCallback.onFail();
        }
    }

    @Override
    public void onRecentEmoRequestFailed() {
        // Every onFinish reaches this method and reports failure, even after onReceive has already
        // reported success for the same request.
        LogHelper.debug( EmoticonManager.TAG, 4, "onRecentEmoRequestFailed()" );
        if (this.manager.requestCallback != null) {
            this.manager.requestCallback.onFail();
        }
    }
}
