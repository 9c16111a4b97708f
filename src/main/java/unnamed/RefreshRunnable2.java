package unnamed;

import com.tencent.qqlite.activity.Conversation;

/** On the UI thread after the background pass of the conversation tab: the rows are drawn again with the new dates. */
public class RefreshRunnable2 implements Runnable {
    private final Conversation c;

    public RefreshRunnable2(Conversation c) {
        this.c = c;
    }

    public void run() {
        if (c.recentListAdapter != null) {
            c.recentListAdapter.notifyDataSetChanged();
        } else {
            c.scheduleRefresh();
        }
    }
}
