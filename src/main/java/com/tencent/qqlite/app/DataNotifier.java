package com.tencent.qqlite.app;

import android.os.Handler;

import com.tencent.qqlite.activity.Conversation;

/** Tells the conversation list that stored data (e.g. troop members' names) changed: it refreshes the whole list. */
public class DataNotifier {
    private final QQAppInterface app;

    DataNotifier(QQAppInterface app) {
        this.app = app;
    }

    public void notifyChanged() {
        Handler conversation = app.getHandler(Conversation.class);
        if (conversation != null) {
            conversation.sendEmptyMessage(Conversation.MSG_REFRESH_RECENT);
        }
    }
}
