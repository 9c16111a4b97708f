package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.adapter.RecentListAdapter;
import com.tencent.qqlite.model.FriendManager;

/** The debounced refresh (message 1) of the conversation tab: the recent conversations are read again into the list. */
public class RefreshHandler3 extends Handler {
    private final Conversation c;

    public RefreshHandler3(Conversation c) {
        super(Looper.getMainLooper());
        this.c = c;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || c.recentListView == null || c.getActivity().isFinishing()) {
            return;
        }
        if (!c.isResume()) {
            c.needRefresh = true;
            return;
        }
        FriendManager fm = (FriendManager) c.app.getManager("FRIEND_MANAGER");
        if (c.recentListAdapter == null) {
            c.recentListAdapter = new RecentListAdapter(c.getActivity(), c.app);
            c.recentListView.setAdapter(c.recentListAdapter);
            c.recentListView.setOnItemClickListener(c.itemClickListener);
            c.recentListView.setOnItemLongClickListener(c.itemLongClickListener);
        }
        c.recentListAdapter.setRecentList(fm.getRecentUsers());
        c.lastRefreshTime = System.currentTimeMillis();
        c.updateBackToTop();
    }
}
