/*
 * Reuses the new-friend notification screen, swaps in a list view that merges several
 * system-message sources, and replaces the empty-state text.
 */
package com.tencent.mobileqq.activity.contact.minenotification;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mobileqq.activity.contact.newfriend.NewFriendActivity;
import com.tencent.mobileqq.activity.contact.newfriend.SystemMsgListView;
import com.tencent.qqlite.R;

public class MineNotificationActivity extends NewFriendActivity{
    @Override
    protected boolean doOnCreate(Bundle b) {
        super.doOnCreate(b);
        // Runs after the parent's doOnCreate so that empty_text already exists in the inflated
        // layout; the method returns true whatever the parent returned.
        TextView title = (TextView) this.findViewById(R.id.empty_text);
        title.setText("暂无通知");
        return true;
    }

    @Override
    protected SystemMsgListView createListView() {
        return new MineNotificationSystemMsgListView(this);
    }

}
