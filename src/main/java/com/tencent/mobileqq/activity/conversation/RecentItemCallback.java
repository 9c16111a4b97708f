/*
 * Forwards a list item click to the presenter, which opens the chat for the clicked row's
 * DataRecent.
 */
package com.tencent.mobileqq.activity.conversation;

import android.support.wearable.view.WearableListView;

import com.tencent.qqwearservice.protocols.data.DataRecent;

class RecentItemCallback implements ItemClickListener {
    final RecentListPage presenter;

    RecentItemCallback(RecentListPage presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(WearableListView.ViewHolder holder) {
        // The cast assumes every holder in this list is a RecentViewHolder; any other holder type
        // throws ClassCastException.
        RecentViewHolder recentHolder = (RecentViewHolder) holder;

        DataRecent recent = recentHolder.getRecent();
        presenter.openChat(recent);
    }
}
