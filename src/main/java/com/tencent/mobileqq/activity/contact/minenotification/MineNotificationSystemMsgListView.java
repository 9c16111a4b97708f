/*
 * Builds one merged notification list from four message-facade mailboxes: primary, friend,
 * deletion and other. It sorts them with a time comparator and then appends a register message at
 * the end. loadMessages clears and refills one backing list on each call, so it hands back the
 * same list object every time, and the next load replaces its contents. Loading the deletion
 * mailbox also submits statistics reports, and the unread count is always zero.
 */
package com.tencent.mobileqq.activity.contact.minenotification;

import android.content.Context;

import com.tencent.mobileqq.activity.contact.newfriend.BaseSystemMsgInterface;
import com.tencent.mobileqq.activity.contact.newfriend.SystemMsgListView;
import com.tencent.mobileqq.activity.register.RegisterUtil;
import com.tencent.mobileqq.adapter.SystemMsgListAdapter;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.systemmsg.MessageForSystemMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineNotificationSystemMsgListView extends SystemMsgListView {

    /**
     * Shared result buffer; callers of loadMessages receive this very list, not a copy.
     */
    private List messages = new ArrayList();

    public MineNotificationSystemMsgListView(Context context) {
        super(context);
    }

    @Override
    protected int getUnreadCount() {
        return 0;
    }

    @Override
    protected List loadMessages() {
        if (messages == null)
            messages = new ArrayList();
        messages.clear();

        // Collections.sort is stable, so entries that the comparator treats as equal keep the
        // order in which they are added here: primary, friend, deletion, then other.
        List primaryMsg = this.loadPrimaryMessages();
        if (primaryMsg != null && primaryMsg.size() > 0) {
            messages.addAll(primaryMsg);
        }

        List secondaryMsg = this.loadSecondaryMessages();
        if (secondaryMsg != null && secondaryMsg.size() > 0) {
            messages.addAll(secondaryMsg);
        }

        List deleteMsg = this.loadAndReportDeletions();
        if (deleteMsg != null && deleteMsg.size() > 0) {
            messages.addAll(deleteMsg);
        }

        List recentMsg = this.loadRecentMessages();
        if (recentMsg != null && recentMsg.size() > 0) {
            messages.addAll(recentMsg);
        }

        // newest first
        Collections.sort(messages, new MineNotificationSystemMsgListView$TimeDescendingComparator(this));
        // Appended after sorting, so it sits last whatever its time; if createRegisterMessage
        // returns null, nothing is added.
        MessageRecord registerMsg = getRegisterMessage();
        if(registerMsg!= null)
            messages.add(registerMsg);
        return messages;
    }

    private List loadPrimaryMessages() {
        return app.getMessageFacade().getMsgList(AppConstants.PRIMARY_SYSTEM_MSG_UIN, 0);
    }

    private List loadSecondaryMessages() {
        return app.getMessageFacade().getMsgList(AppConstants.FRIEND_SYSTEM_MSG_UIN, 0);
    }

    private MessageRecord getRegisterMessage() {
        return RegisterUtil.createRegisterMessage();
    }

    /**
     * Casts every record from the deletion mailbox to MessageForSystemMsg. A msg_type of 3 submits
     * a manage-bind report with action del_fri_exp, 4 submits del_gro_exp, and other types submit
     * nothing. Because loadMessages calls this method, these reports are sent again on every
     * reload, and the full list is returned unfiltered.
     */
    private List loadAndReportDeletions() {
        List delFriendMsgRecords = app.getMessageFacade().getMsgList(AppConstants.DELETE_SYSTEM_MSG_UIN, 0);
        for (int i = 0; i < delFriendMsgRecords.size(); i++) {
            MessageForSystemMsg friendMsg = (MessageForSystemMsg) delFriendMsgRecords.get(i);
            int type =
                    friendMsg.getSystemMsg().msg_type.get();
            switch (type) {
                case 3:
                    DataReportUtils.submitReport(app,
                            DataReportUtils.buildManageBindReport().setAction("del_fri_exp").build(app));
                    break;
                case 4:
                    DataReportUtils.submitReport(app,
                            DataReportUtils.buildManageBindReport().setAction("del_gro_exp").build(app));
                    break;
            }
        }
        return delFriendMsgRecords;
    }

    private List loadRecentMessages() {
        // The other mailboxes pass 0 as the second argument of getMsgList; this one passes 8.
        return app.getMessageFacade().getMsgList(AppConstants.OTHER_SYSTEM_MSG_UIN, 8);
    }

    @Override
    protected SystemMsgListAdapter createAdapter(Context context, QQAppInterface appInterface, BaseSystemMsgInterface systemMsgInterface, int initTab) {
        return new SystemMsgListAdapter(context, appInterface, systemMsgInterface, initTab);
    }
}
