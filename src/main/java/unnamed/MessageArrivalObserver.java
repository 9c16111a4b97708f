package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.qqlite.app.MessageObserver;

/** Messages came in: a discussion's members may have changed with them, so they are read again. */
public class MessageArrivalObserver extends MessageObserver {
    private final ChatOptionActivity activity;

    public MessageArrivalObserver(ChatOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPullStart(boolean isSuccess) {
        if (isSuccess && activity.chatType == 3000) {
            ChatOptionActivity.reloadDiscussionMembers(activity, activity.chatUin);
        }
    }
}
