package unnamed;

import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.app.QQInitHandler;

/** The discussion list of the account start came back: its step goes on. */
public class DiscussionListener extends DiscussionObserver {
    private final QQInitHandler h;

    public DiscussionListener(QQInitHandler h) {
        this.h = h;
    }

    @Override
    protected void onUpdateDiscussionList(boolean isSuccess) {
        if (h.discussionListState == QQInitHandler.WAITING) {
            h.discussionListState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }

    @Override
    protected void onUpdateDiscussionInfo(boolean isSuccess, String discussionUin) {
        if (h.step == QQInitHandler.STEP_DISCUSSIONINFO && h.subState == 1) {
            h.nextStep();
        }
    }
}
