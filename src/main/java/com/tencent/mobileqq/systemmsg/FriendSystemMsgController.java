package com.tencent.mobileqq.systemmsg;

import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;

/** The friend notices of the account (uin 9994): how many requests wait for an answer. */
public class FriendSystemMsgController {
    private static final FriendSystemMsgController INSTANCE = new FriendSystemMsgController();

    public static FriendSystemMsgController getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount(QQAppInterface app) {
        int waiting = 0;
        for (Object o : app.getMessageFacade().getMsgList(AppConstants.FRIEND_SYSTEM_MSG_UIN, 0)) {
            if (o instanceof MessageForSystemMsg && ((MessageForSystemMsg) o).getSystemMsg().msg_type.get() == 1
                    && ((MessageForSystemMsg) o).getSystemMsg().status.get() == 0) {
                waiting++;
            }
        }
        return waiting;
    }
}
