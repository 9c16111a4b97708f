package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.qqlite.app.MessageObserver;

/** Messages came in: a discussion's members may have changed with them, so they are read again. */
public class MessageArrivalObserver extends MessageObserver {
    private final ChatOptionActivity a;

    public MessageArrivalObserver(ChatOptionActivity a) {
        this.a = a;
    }

    @Override
    protected void onPullStart(boolean isSuccess) {
        if (isSuccess && a.chatType == 3000) {
            ChatOptionActivity.reloadDiscussionMembers(a, a.chatUin);
        }
    }
}
