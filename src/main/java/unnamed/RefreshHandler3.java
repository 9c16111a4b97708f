package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.adapter.RecentListAdapter;
import com.tencent.qqlite.model.FriendManager;

/** The debounced refresh (message 1) of the conversation tab: the recent conversations are read again into the list. */
public class RefreshHandler3 extends Handler {
    private final Conversation conversation;

    public RefreshHandler3(Conversation conversation) {
        super(Looper.getMainLooper());
        this.conversation = conversation;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || conversation.recentListView == null || conversation.getActivity().isFinishing()) {
            return;
        }
        if (!conversation.isResume()) {
            conversation.needRefresh = true;
            return;
        }
        FriendManager fm = (FriendManager) conversation.app.getManager("FRIEND_MANAGER");
        if (conversation.recentListAdapter == null) {
            conversation.recentListAdapter = new RecentListAdapter(conversation.getActivity(), conversation.app);
            conversation.recentListView.setAdapter(conversation.recentListAdapter);
            conversation.recentListView.setOnItemClickListener(conversation.itemClickListener);
            conversation.recentListView.setOnItemLongClickListener(conversation.itemLongClickListener);
        }
        conversation.recentListAdapter.setRecentList(fm.getRecentUsers());
        conversation.lastRefreshTime = System.currentTimeMillis();
        conversation.updateBackToTop();
    }
}
