package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.managers.ConversationLoadingStateManager;

/** The loading of the conversation tab took too long: it ends and the indicator hides. */
public class LoadingTimeoutRunnable implements Runnable {
    private final Conversation conversation;

    public LoadingTimeoutRunnable(Conversation conversation) {
        this.conversation = conversation;
    }

    public void run() {
        if (ConversationLoadingStateManager.getInstance().isLoading()) {
            ConversationLoadingStateManager.getInstance().setState(3);
        }
        conversation.updateLoadingState();
    }
}
