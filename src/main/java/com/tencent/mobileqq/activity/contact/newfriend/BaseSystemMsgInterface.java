package com.tencent.mobileqq.activity.contact.newfriend;

import com.tencent.mobileqq.systemmsg.MessageForSystemMsg;
import com.tencent.qqlite.data.MessageRecord;

/** What a notice row asks its list: answer a friend request, or open a notice's detail page. */
public interface BaseSystemMsgInterface {
    void onAgree(MessageForSystemMsg msg);

    void onRefuse(MessageForSystemMsg msg);

    void onOpenDetail(MessageRecord record);
}
