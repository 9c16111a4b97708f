package com.tencent.mobileqq.aio.activity;

import com.tencent.mobileqq.wearable.callback.MediaListener;
import com.tencent.qqwearservice.protocols.PushMessage;

/**
 * A new message of the open chat (push type 0 from its peer) is read at once: its notification
 * goes and the list loads its first page again, on the UI thread.
 */
class EventObserver extends MediaListener implements Runnable {
    final AIOActivity activity;

    EventObserver(AIOActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(PushMessage message) {
        if (message.type == 0 && activity.friendUin != null && activity.friendUin.equals(message.peerUin)) {
            activity.messageHandler.post(this);
        }
    }

    @Override
    public void run() {
        activity.getAppRuntime().getNotifyManager().cancelMessageNotification(activity.friendUin);
        activity.messages.clear();
        activity.getAppRuntime().getMessageManager().requestGetMessage(activity.friendUin, activity.uinType, true, null);
    }
}
