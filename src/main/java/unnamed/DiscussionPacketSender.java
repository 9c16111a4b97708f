package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.utils.SendMessageHandler;

/** An attempt to send a discussion packet (voice, ptt, market face), told to its observer, within the period its handler gives it. */
public class DiscussionPacketSender extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final String toUin;
    private final byte[] body;
    private final byte msgType;
    private final long msgSeq, dbKey, shareId;
    private final MessageObserver observer;

    public DiscussionPacketSender(MessageHandler mh, String toUin, byte[] body, byte msgType, long msgSeq, long dbKey, long shareId, MessageObserver observer) {
        this.mh = mh;
        this.toUin = toUin;
        this.body = body;
        this.msgType = msgType;
        this.msgSeq = msgSeq;
        this.dbKey = dbKey;
        this.shareId = shareId;
        this.observer = observer;
    }

    public void run() {
        mh.sendToService(mh.buildSendMsgWithObserver(toUin, body, msgType, msgSeq, timeOut, dbKey, System.currentTimeMillis(), shareId, retryIndex, observer));
    }
}
