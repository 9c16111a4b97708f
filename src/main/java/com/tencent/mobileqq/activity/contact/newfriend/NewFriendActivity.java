package com.tencent.mobileqq.activity.contact.newfriend;

import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;

/** The friend requests the account was sent, asked of the server each time the screen shows. */
public class NewFriendActivity extends BaseActivity {
    protected SystemMsgListView listView;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.new_friend_activity);
        listView = createListView();
        ((ViewGroup) findViewById(R.id.system_msg_container)).addView(listView);
        listView.setEmptyView(findViewById(R.id.empty_text));
        return true;
    }

    protected SystemMsgListView createListView() {
        return new NewFriendSystemMsgListView(this);
    }

    @Override
    protected void doOnResume() {
        super.doOnResume();
        listView.refresh();
        listView.requestFromServer();
    }

    @Override
    protected void doOnDestroy() {
        listView.destroy();
        super.doOnDestroy();
    }
}
