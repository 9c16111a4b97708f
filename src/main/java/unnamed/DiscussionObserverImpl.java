package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.DiscussionObserver;

/** Discussions changed: the conversation list shows them. */
public class DiscussionObserverImpl extends DiscussionObserver {
    private final Conversation conversation;

    public DiscussionObserverImpl(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected void onUpdateDiscussionList(boolean isSuccess) {
        conversation.scheduleRefresh();
    }

    @Override
    protected void onUpdateDiscussionInfo(boolean isSuccess, String discussionUin) {
        conversation.refreshRecentItem(discussionUin, 3000);
    }

    @Override
    protected void onChangeDiscussionName(boolean isSuccess, String discussionUin, String name) {
        conversation.refreshRecentItem(discussionUin, 3000);
    }
}
