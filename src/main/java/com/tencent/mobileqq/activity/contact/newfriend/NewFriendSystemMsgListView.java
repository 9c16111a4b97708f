/*
 * Supplies the friend-request system-message list. Messages come straight from the message
 * facade's friend system mailbox, the unread count comes from FriendSystemMsgController, and the
 * adapter is a plain SystemMsgListAdapter built from the given arguments.
 */
package com.tencent.mobileqq.activity.contact.newfriend;

import android.content.Context;

import com.tencent.mobileqq.adapter.SystemMsgListAdapter;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.systemmsg.FriendSystemMsgController;

import java.util.List;

public class NewFriendSystemMsgListView extends SystemMsgListView {
    public NewFriendSystemMsgListView(Context context) {
        super(context);
    }

    @Override
    protected int getUnreadCount() {
        // Read from the controller's shared instance on each call; the merged notification list,
        // by contrast, always reports zero.
        return FriendSystemMsgController.getInstance().getUnreadCount(this.app);
    }

    @Override
    protected List loadMessages() {
        return this.app.getMessageFacade().getMsgList(AppConstants.FRIEND_SYSTEM_MSG_UIN, 0);
    }

    @Override
    protected SystemMsgListAdapter createAdapter(final Context context, final QQAppInterface appInterface,
            final BaseSystemMsgInterface systemMsgInterface, final int initTab) {
        return new SystemMsgListAdapter(context, appInterface, systemMsgInterface, initTab);
    }
}
