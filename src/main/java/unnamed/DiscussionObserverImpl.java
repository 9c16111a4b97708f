package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.DiscussionObserver;

/** Discussions changed: the conversation list shows them. */
public class DiscussionObserverImpl extends DiscussionObserver {
    private final Conversation c;

    public DiscussionObserverImpl(Conversation c) {
        this.c = c;
    }

    @Override
    protected void onUpdateDiscussionList(boolean isSuccess) {
        c.scheduleRefresh();
    }

    @Override
    protected void onUpdateDiscussionInfo(boolean isSuccess, String discussionUin) {
        c.refreshRecentItem(discussionUin, 3000);
    }

    @Override
    protected void onChangeDiscussionName(boolean isSuccess, String discussionUin, String name) {
        c.refreshRecentItem(discussionUin, 3000);
    }
}
