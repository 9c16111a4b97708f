/*
 * Retries the recent-list load on click, but only after a failed load. It switches to Loading,
 * empties items and adapter, scrolls to the top and requests the list again.
 */
package com.tencent.mobileqq.activity.conversation;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener  {
    final RecentListPage presenter;

    RetryClickListener2(RecentListPage presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.state == LoadState.Fail) {
            // 失败提示
            presenter.setState(LoadState.Loading, 0);
            if (presenter.items != null) {
                presenter.items.clear();
                presenter.adapter.clear();
            }

            presenter.listView.scrollToPosition(0);
            presenter.requestRecent();
        }
    }
}
