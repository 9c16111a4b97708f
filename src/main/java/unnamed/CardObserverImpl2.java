package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.CardObserver;

/** A profile card was read or a nick set: the conversation list shows the names again. */
public class CardObserverImpl2 extends CardObserver {
    private final Conversation conversation;

    public CardObserverImpl2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected void onCardDownload(boolean isSuccess, Object data) {
        if (isSuccess) {
            conversation.scheduleRefresh();
        }
    }

    @Override
    protected void onSetNick(boolean isSuccess, String nick) {
        if (isSuccess) {
            conversation.scheduleRefresh();
        }
    }
}
