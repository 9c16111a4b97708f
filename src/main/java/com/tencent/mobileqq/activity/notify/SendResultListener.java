/*
 * Reacts to the outcome of a friend-request action sent from a notification. Both outcomes first
 * unregister this listener from the friend manager, then show a prompt. A success also cancels the
 * friend-request notification stored under the request's remark.
 */
package com.tencent.mobileqq.activity.notify;

import com.tencent.mobileqq.wearable.callback.PacketListener;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.protocols.AddFriendActionRequest;

class SendResultListener extends PacketListener {
    final NotifyBroadcastReceiver receiver;

    SendResultListener(NotifyBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onRequest(AddFriendActionRequest e) {
        onSendFailed(e);
    }

    @Override
    public void onResponse(AddFriendActionRequest e) {
        onSendSucceeded(e);
    }

    @Override
    public void onSendFailed(AddFriendActionRequest e) {
        receiver.appRuntime.getFriendManager().unregisterFriendCallback(this);
        receiver.showPrompt(R.string.confirm_req_send_failed, 3);
    }

    @Override
    public void onSendSucceeded(AddFriendActionRequest e) {
        receiver.appRuntime.getFriendManager().unregisterFriendCallback(this);
        receiver.appRuntime.getNotifyHelper().cancelAddFriendNotification(e.remark);
        receiver.showPrompt(R.string.confirm_req_sent, 1);
    }
}
