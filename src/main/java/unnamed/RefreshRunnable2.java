package unnamed;

import com.tencent.qqlite.activity.Conversation;

/** On the UI thread after the background pass of the conversation tab: the rows are drawn again with the new dates. */
public class RefreshRunnable2 implements Runnable {
    private final Conversation conversation;

    public RefreshRunnable2(Conversation conversation) {
        this.conversation = conversation;
    }

    public void run() {
        if (conversation.recentListAdapter != null) {
            conversation.recentListAdapter.notifyDataSetChanged();
        } else {
            conversation.scheduleRefresh();
        }
    }
}
