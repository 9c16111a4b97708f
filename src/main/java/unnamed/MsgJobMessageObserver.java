package unnamed;

import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.MsgJobHandler;

/** A pull that fails marks the running message job as failed; its end reports that. */
public class MsgJobMessageObserver extends MessageObserver {
    private final MsgJobHandler job;

    public MsgJobMessageObserver(MsgJobHandler job) {
        this.job = job;
    }

    @Override
    protected void onPullError(boolean isSuccess) {
        if (!job.isIdle()) {
            job.jobRunning = false;
        }
    }
}
