package unnamed;

import android.os.Message;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.transfile.TransProcessorHandler;

/** A picture or file of a chat changed its transfer state: the conversation list shows the last messages again. */
public class TransHandlerImpl extends TransProcessorHandler {
    private final Conversation c;

    public TransHandlerImpl(Conversation c) {
        this.c = c;
    }

    @Override
    public void handleMessage(Message msg) {
        c.scheduleRefresh();
    }
}
