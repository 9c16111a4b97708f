package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** An attempt to send a stored troop text, within the period its handler gives it. */
public class TroopTextSendTask extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final String troopUin, content;
    private final long sendTime, dbId;
    private final byte cAutoReply;

    public TroopTextSendTask(MessageHandler mh, String troopUin, String content, long sendTime, long dbId, boolean autoReply, byte cAutoReply, byte isTempChat, short count) {
        this.mh = mh;
        this.troopUin = troopUin;
        this.content = content;
        this.sendTime = sendTime;
        this.dbId = dbId;
        this.cAutoReply = cAutoReply;
    }

    public void run() {
        mh.sendTroopTxtByTlv(troopUin, content, cAutoReply, sendTime, timeOut, dbId, System.currentTimeMillis(), retryIndex, false, (byte) 1, (byte) 0, (short) sendTime);
    }
}
