package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.PublicAccountObserver;
import com.tencent.qqlite.data.PublicAccountInfo;

/** The public accounts followed changed: the conversation list shows them. */
public class PublicAccountObserverImpl extends PublicAccountObserver {
    private final Conversation conversation;

    public PublicAccountObserverImpl(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected void onUpdateList(boolean isSuccess, boolean isComplete) {
        conversation.scheduleRefresh();
    }

    @Override
    protected void onFollowChanged(boolean isSuccess, PublicAccountInfo info) {
        conversation.scheduleRefresh();
    }
}
