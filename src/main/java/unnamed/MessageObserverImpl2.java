package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.managers.ConversationLoadingStateManager;

/** The receiving of messages: the loading state of the conversation tab and its list follow it. */
public class MessageObserverImpl2 extends MessageObserver {
    private final Conversation c;

    public MessageObserverImpl2(Conversation c) {
        this.c = c;
    }

    @Override
    protected void onRecvStart(boolean isSuccess) {
        ConversationLoadingStateManager.getInstance().setState(2);
        c.updateLoadingState();
    }

    @Override
    protected void onPullStart(boolean isSuccess) {
        ConversationLoadingStateManager.getInstance().setState(3);
        c.updateLoadingState();
        c.scheduleRefresh();
    }

    @Override
    protected void onPullFinish(boolean isSuccess) {
        c.uiHandler.sendEmptyMessage(isSuccess ? Conversation.MSG_REFLESH_LIST_END : Conversation.MSG_REFLESH_LIST_ERROR);
        c.scheduleRefresh();
    }

    @Override
    protected void onMessageSent(String userUin, int recvType, int customId) {
        c.scheduleRefresh();
    }

    @Override
    protected void onSendResultCode(boolean isSuceess, String userUin, short errorCode) {
        c.scheduleRefresh();
    }
}
