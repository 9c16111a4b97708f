package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.managers.ConversationLoadingStateManager;

/** The receiving of messages: the loading state of the conversation tab and its list follow it. */
public class MessageObserverImpl2 extends MessageObserver {
    private final Conversation conversation;

    public MessageObserverImpl2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected void onRecvStart(boolean isSuccess) {
        ConversationLoadingStateManager.getInstance().setState(2);
        conversation.updateLoadingState();
    }

    @Override
    protected void onPullStart(boolean isSuccess) {
        ConversationLoadingStateManager.getInstance().setState(3);
        conversation.updateLoadingState();
        conversation.scheduleRefresh();
    }

    @Override
    protected void onPullFinish(boolean isSuccess) {
        conversation.uiHandler.sendEmptyMessage(isSuccess ? Conversation.MSG_REFLESH_LIST_END : Conversation.MSG_REFLESH_LIST_ERROR);
        conversation.scheduleRefresh();
    }

    @Override
    protected void onMessageSent(String userUin, int recvType, int customId) {
        conversation.scheduleRefresh();
    }

    @Override
    protected void onSendResultCode(boolean isSuceess, String userUin, short errorCode) {
        conversation.scheduleRefresh();
    }
}
