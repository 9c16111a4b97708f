package unnamed;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** Attempt retryIndex of a batch sent again: resends the batch's request of that index with the window it was given. */
public class ToServiceMsgBatchRetryRunnable extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final ToServiceMsg[] msgs;
    private final int seq;

    public ToServiceMsgBatchRetryRunnable(MessageHandler mh, ToServiceMsg[] msgs, int seq) {
        this.mh = mh;
        this.msgs = msgs;
        this.seq = seq;
    }

    public void run() {
        ToServiceMsg msg = msgs[retryIndex % msgs.length];
        msg.extraData.putInt("retryIndex", retryIndex);
        msg.extraData.putLong("timeOut", timeOut);
        msg.setTimeout(timeOut);
        mh.resendToService(msg, null);
    }
}
