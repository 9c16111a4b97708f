package unnamed;

import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.QQInitHandler;

/**
 * The message fetches of the account start ended: the step that waits on them (offline, troop,
 * discussion, troop assistant messages, the roaming mask) goes on.
 */
public class MessageListener extends MessageObserver {
    private final QQInitHandler initHandler;

    public MessageListener(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    private void stepDone(int... steps) {
        for (int s : steps) {
            if (initHandler.step == s && initHandler.subState == 1) {
                initHandler.nextStep();
                return;
            }
        }
    }

    /** Update 4001, which the message handler sends when its C2C fetch ends. */
    @Override
    protected void onPullStart(boolean isSuccess) {
        stepDone(QQInitHandler.STEP_GETMSG, QQInitHandler.STEP_NOTIFY_GETMSG);
    }

    @Override
    protected void onPullFinish(boolean isSuccess) {
        stepDone(QQInitHandler.STEP_GETTROOPMSG, QQInitHandler.STEP_GETDISCUSSIONMSG, QQInitHandler.STEP_GET_TROOP_ASSIS_MSG,
                QQInitHandler.STEP_NOTIFY_GETDISCUSSIONMSG);
    }

    @Override
    protected void onPullError(boolean isSuccess) {
        onPullFinish(isSuccess);
    }

    @Override
    protected void onSyncDone(boolean isSuceess) {
        stepDone(QQInitHandler.STEP_GETROAMINGDATA);
    }

    @Override
    protected void onSyncFailed(boolean isSuceess) {
        stepDone(QQInitHandler.STEP_GETROAMINGDATA);
    }
}
