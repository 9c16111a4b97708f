package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** An attempt to send a stored troop market face (body type 16), within the period its handler gives it. */
public class TroopMarketFaceSendTask extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final long dbId, sendTime;
    private final String toUin;
    private final byte[] vMsg;

    public TroopMarketFaceSendTask(MessageHandler mh, long dbId, String toUin, byte[] vMsg, long sendTime) {
        this.mh = mh;
        this.dbId = dbId;
        this.toUin = toUin;
        this.vMsg = vMsg;
        this.sendTime = sendTime;
    }

    public void run() {
        mh.sendToService(mh.buildTroopTlvMsg(toUin, "", vMsg, (byte) 16, sendTime, timeOut, dbId, System.currentTimeMillis(), 0, retryIndex));
    }
}
