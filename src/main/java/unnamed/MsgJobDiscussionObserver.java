package unnamed;

import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.app.MsgJobHandler;

/** When the discussion list was updated, the message job's set of discussion uins is built again. */
public class MsgJobDiscussionObserver extends DiscussionObserver {
    private final MsgJobHandler job;

    public MsgJobDiscussionObserver(MsgJobHandler job) {
        this.job = job;
    }

    @Override
    protected void onUpdateDiscussionList(boolean isSuccess) {
        if (isSuccess && job.discussionUins != null) {
            job.discussionUins = job.createDiscussionUinSet();
        }
    }
}
