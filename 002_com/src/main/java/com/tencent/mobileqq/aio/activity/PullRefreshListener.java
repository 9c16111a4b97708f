package com.tencent.mobileqq.aio.activity;

import android.util.Log;

import com.tencent.mobileqq.aio.widget.OnPullRefreshListener;
import com.tencent.mobileqq.aio.widget.PullRefreshView;
import com.tencent.qqwearservice.protocols.data.DataMessage;

class PullRefreshListener
        implements OnPullRefreshListener {
    final WatchStubListener listener;

    PullRefreshListener(WatchStubListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshView refreshView) {
        Log.e("spooner", "onPullDownToRefresh State=" + listener.activity.chatListView.getState());
        DataMessage messageInfo = null;
        // Finds the first row that is neither padding nor has an empty uin, the oldest loaded
        // message, to anchor the older page. If every row is skipped, the last row examined is
        // passed; the anchor is null only when the list is empty.
        for (int i = 0; i < listener.activity.messageList.size(); i++) {
            messageInfo = (DataMessage) listener.activity.messageList.get(i);
            if (messageInfo.msgType == -2 || messageInfo.uin.equals("")) {
                continue;
            }
            break;
        }
        // Passes false with an anchor, where the first load in AIOActivity passes true and null.
        listener.activity.getAppInterface().getMessageManager().loadMessages(listener.activity.mFriendUin, listener.activity.myFriendType, false, messageInfo);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshView refreshView) {
        Log.e("spooner", "onPullUpToRefresh");
    }

}
