/*
 * Loads older messages when the list is pulled down, passing an anchor message with the
 * conversation's friendUin and uinType to the message manager. Pulling up only logs.
 */
package com.tencent.mobileqq.aio.activity;

import android.util.Log;

import com.tencent.mobileqq.aio.widget.OnPullRefreshListener;
import com.tencent.mobileqq.aio.widget.RefreshViewBase;
import com.tencent.qqwearservice.protocols.data.DataMessage;

class PullRefreshListener
        implements OnPullRefreshListener {
    final WatchStubListener listener;

    PullRefreshListener(WatchStubListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPullDownToRefresh(RefreshViewBase refreshView) {
        Log.e("spooner", "onPullDownToRefresh State=" + listener.activity.listView.getState());
        DataMessage messageInfo = null;
        // Picks the first entry that is not a -2 spacer and has a non-empty uin. If no entry
        // qualifies, messageInfo ends as the last entry scanned, and it stays null when the list
        // is empty.
        for (int i = 0; i < listener.activity.messages.size(); i++) {
            messageInfo = (DataMessage) listener.activity.messages.get(i);
            if (messageInfo.msgType == -2 || messageInfo.uin.equals("")) {
                continue;
            }
            break;
        }
        listener.activity.getAppInterface().getMessageManager().loadMessages(listener.activity.friendUin, listener.activity.uinType, false, messageInfo);
    }

    @Override
    public void onPullUpToRefresh(RefreshViewBase refreshView) {
        Log.e("spooner", "onPullUpToRefresh");
    }

}
