package unnamed;

import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.app.QQInitHandler;

/** The discussion list of the account start came back: its step goes on. */
public class DiscussionListener extends DiscussionObserver {
    private final QQInitHandler initHandler;

    public DiscussionListener(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    protected void onUpdateDiscussionList(boolean isSuccess) {
        if (initHandler.discussionListState == QQInitHandler.WAITING) {
            initHandler.discussionListState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }

    @Override
    protected void onUpdateDiscussionInfo(boolean isSuccess, String discussionUin) {
        if (initHandler.step == QQInitHandler.STEP_DISCUSSIONINFO && initHandler.subState == 1) {
            initHandler.nextStep();
        }
    }
}
