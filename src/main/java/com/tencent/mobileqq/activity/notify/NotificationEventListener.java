/*
 * Routes pushed messages to the presenter by type. Type 0 shows a chat message notification, type
 * 2 shows a friend-request notification, and any other type is ignored. Received messages take the
 * same path as pushes.
 */
package com.tencent.mobileqq.activity.notify;

import com.tencent.mobileqq.wearable.callback.MediaListener;
import com.tencent.qqwearservice.protocols.PushMessage;

class NotificationEventListener extends MediaListener {
    final NotificationPresenter presenter;

    NotificationEventListener(NotificationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(PushMessage message) {
        onPush(message);
    }

    @Override
    public void onPush(PushMessage message) {
        switch (message.type) {
            case 0:
                presenter.showMessageNotification(message);
                break;
            case 2:
                presenter.showAddFriendNotification(message);
                break;
            default:
                break;
        }
    }
}
