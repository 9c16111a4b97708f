package unnamed;

import android.os.Message;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.transfile.TransProcessorHandler;

/** A picture or file of a chat changed its transfer state: the conversation list shows the last messages again. */
public class TransHandlerImpl extends TransProcessorHandler {
    private final Conversation conversation;

    public TransHandlerImpl(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void handleMessage(Message msg) {
        conversation.scheduleRefresh();
    }
}
