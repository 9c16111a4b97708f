package unnamed;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** An attempt to send a buddy picture message, within the period its handler gives it. */
public class BuddyPicSendTask extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final BusinessObserver observer;
    private final String uin;
    private final byte[] vMsg;
    private final long dbId, msgSeq, startTime;
    private final byte cAutoReply;
    private final int busiType;

    public BuddyPicSendTask(MessageHandler mh, BusinessObserver observer, String uin, byte[] vMsg, long dbId, byte cAutoReply, long msgSeq, int busiType, long startTime) {
        this.mh = mh;
        this.observer = observer;
        this.uin = uin;
        this.vMsg = vMsg;
        this.dbId = dbId;
        this.cAutoReply = cAutoReply;
        this.msgSeq = msgSeq;
        this.busiType = busiType;
        this.startTime = startTime;
    }

    public void run() {
        ToServiceMsg msg = mh.buildSendMsgPacket(uin, null, "", vMsg, cAutoReply, dbId, timeOut, msgSeq, busiType, startTime, retryIndex);
        if (observer != null) {
            msg.addAttribute(BusinessHandler.KEY_OBSERVER, observer);
        }
        mh.sendToService(msg);
    }
}
