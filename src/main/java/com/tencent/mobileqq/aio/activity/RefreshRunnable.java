package com.tencent.mobileqq.aio.activity;

import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.wear2.HostInfoManager;

/**
 * Posted when the chat closes: the recent list is asked for again from its first page, so the
 * conversation shows without the unread count that the chat cleared.
 */
class RefreshRunnable implements Runnable {
    final AIOActivity activity;

    RefreshRunnable(AIOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonApplication.wearClient.getRecentListHandler().requestRecentList(HostInfoManager.currentHostUin, 1, 4);
    }
}
