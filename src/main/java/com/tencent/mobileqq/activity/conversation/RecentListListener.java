/*
 * Handles responses to recent-list requests on behalf of the presenter. A successful response
 * reports login success to the host and merges the page into the presenter's items. A page
 * numbered 1 replaces the items. The list is then pushed to the adapter, the load state is set,
 * and the next page is requested while more exist, so pages chain one after another. A nonzero
 * result code or an error marks the load as failed and reports login failure to the host.
 */
package com.tencent.mobileqq.activity.conversation;

import android.os.Bundle;
import android.util.Log;

import com.tencent.mobileqq.wearable.callback.SessionListener;
import com.tencent.mobileqq.wear2.HostInfoManager;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.protocols.GetRecentListResponse;
import com.tencent.qqwearservice.protocols.data.DataRecent;
import com.tencent.qqwearservice.log.LogHelper;

class RecentListListener extends SessionListener {
    final RecentListPage presenter;

    RecentListListener(RecentListPage presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(GetRecentListResponse resp) {
        onRecentListDataChanged(resp);
    }

    @Override
    public void onFinish() {
        onError();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError() {

        // Reports failure to the host under the same "result" key that the success path uses.
        Bundle result = new Bundle();
        result.putCharSequence("result", "result_longin_fail");
        presenter.host.onLoginResult(result);

        presenter.setState(LoadState.Fail, R.string.common_hint_qq_pair_fail);

    }

    @Override
    public void onRecentListDataChanged(GetRecentListResponse resp) {

        LogHelper.debug("Conversation", Log.VERBOSE, "onRecentListDataChanged Ret:" + resp.resultCode + " Size:" + resp.pageSize +
                " uin:" + resp.uin + " pageNo:" + resp.pageNo + " hasNext:" + resp.hasNext);

        // The uin is stored globally before the result is checked; the next-page request below
        // reads it back from there.
        HostInfoManager.currentHostUin = resp.uin;

        if (resp.resultCode == 0) {

            Bundle result = new Bundle();
            result.putCharSequence("result", "result_longin_success");
            presenter.host.onLoginResult(result);


            LogHelper.debug("Conversation", Log.VERBOSE, "onRecentListDataChanged() " + presenter.items.size());

            if (resp.pageNo == 1) {
                presenter.items.clear(); // a first page starts the list again
            }
            // Later pages append in the order they arrive.
            presenter.items.addAll(resp.recents);

            for (int i = 0; i < presenter.items.size(); i++) {
                LogHelper.error("spooner", Log.INFO, "recentList i" + ((DataRecent) presenter.items.get(i)).uinType);
            }

            LogHelper.debug("Conversation", Log.VERBOSE, "size ===== " + presenter.items.size());

            presenter.adapter.setItems(presenter.items);
            presenter.adapter.refresh();

            // Done is set only when this page had rows. The empty check after it decides when the
            // whole list is still empty. For example, an empty page 1 gives Empty, while an empty
            // page 2 after a full page 1 leaves the state unchanged.
            if (!resp.recents.isEmpty()) {
                presenter.setState(LoadState.Done, 0);
            }

            if (presenter.items.isEmpty()) {
                presenter.setState(LoadState.Empty, 0);
            }

            // 还有下一页时继续请求
            if (resp.hasNext) {
                // Requests page pageNo + 1 for the stored uin. For example, after page 1 with
                // hasNext set, page 2 is asked for; the chain stops at the first page whose
                // hasNext is false.
                presenter.getApp().getRecentListHandler().requestRecentList(HostInfoManager.currentHostUin, resp.pageNo + 1, 4);
            }
        } else {
            // On a nonzero result code, both the item list and the adapter are emptied before the
            // failure state is shown.
            presenter.items.clear();
            presenter.adapter.clear();
            presenter.setState(LoadState.Fail, R.string.common_hint_qq_pair_fail);

            Bundle result = new Bundle();
            result.putCharSequence("result", "result_longin_fail");
            presenter.host.onLoginResult(result);
        }


    }
}
