package com.tencent.mobileqq.activity.contact.newfriend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.mobileqq.activity.contact.minenotification.detail.MineNotificationDetailActivity;
import com.tencent.mobileqq.adapter.SystemMsgListAdapter;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.systemmsg.MessageForSystemMsg;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.util.List;

/**
 * A list of notices (the kind a subclass loads), newest as the subclass orders them: a friend
 * request is agreed or refused from its row, and the list follows the server's answer; the
 * friend notices' unread count is what getUnreadCount says.
 */
public abstract class SystemMsgListView extends FrameLayout implements BaseSystemMsgInterface {
    protected QQAppInterface app;
    protected final ListView listView;
    protected final SystemMsgListAdapter adapter;

    private final FriendListObserver observer = new FriendListObserver() {
        @Override
        protected void onGetFriendSystemMsg(boolean isSuccess) {
            refresh();
        }

        @Override
        protected void onAnswerAddFriend(boolean isSuccess, String uin, boolean accept) {
            if (!isSuccess) {
                QQToast.makeText(getContext(), R.string.sysmsg_answer_failed, 0).show();
            }
            refresh();
        }
    };

    public SystemMsgListView(Context context) {
        super(context);
        this.app = ((BaseActivity) context).app;
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = createAdapter(context, app, this, 0);
        listView.setAdapter(adapter);
        app.addObserver(observer);
    }

    /** The notices still waiting for an answer. */
    protected abstract int getUnreadCount();

    protected abstract List loadMessages();

    protected abstract SystemMsgListAdapter createAdapter(Context context, QQAppInterface appInterface,
            BaseSystemMsgInterface systemMsgInterface, int initTab);

    public void setEmptyView(View empty) {
        listView.setEmptyView(empty);
    }

    /** Shows the notices as they are filed now. */
    public void refresh() {
        adapter.setMessages(loadMessages());
        app.getMessageFacade().setUnreadCount(AppConstants.FRIEND_SYSTEM_MSG_UIN, 0, getUnreadCount());
    }

    /** Asks the server for the friend requests; the list follows when they are filed. */
    public void requestFromServer() {
        handler().getFriendSystemMsg();
    }

    public void destroy() {
        app.removeObserver(observer);
    }

    private FriendListHandler handler() {
        return (FriendListHandler) app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER);
    }

    @Override
    public void onAgree(MessageForSystemMsg msg) {
        handler().answerAddFriend(String.valueOf(msg.getSystemMsg().req_uin.get()), true);
    }

    @Override
    public void onRefuse(MessageForSystemMsg msg) {
        handler().answerAddFriend(String.valueOf(msg.getSystemMsg().req_uin.get()), false);
    }

    /** The account a sign-up made: its detail page shows the number and password. */
    @Override
    public void onOpenDetail(MessageRecord record) {
        Intent intent = new Intent(getContext(), MineNotificationDetailActivity.class);
        intent.putExtra("FRAGMENT_TYPE", 1);
        intent.putExtra("FRAGMENT_DATA", record.msg);
        getContext().startActivity(intent);
    }
}
