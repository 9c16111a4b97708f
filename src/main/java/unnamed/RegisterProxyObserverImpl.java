package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.RegisterProxySvcPackObserver;

/** The registration with the push proxy came back: the conversation tab's loading state and list follow. */
public class RegisterProxyObserverImpl extends RegisterProxySvcPackObserver {
    private final Conversation conversation;

    public RegisterProxyObserverImpl(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected void onRegisterProxy(boolean isSuccess, int pushStatus) {
        conversation.updateLoadingState();
        conversation.scheduleRefresh();
    }
}
