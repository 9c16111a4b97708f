package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.utils.SendMessageHandler;

import java.io.File;

/** An attempt to send a troop voice clip: its transfer data (type 2) as a troop message of body type 3. */
public class TroopPttSendTask extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final String troopUin, filePath;
    private final long msgSeq;
    private final int seqnum;

    public TroopPttSendTask(MessageHandler mh, MessageObserver observer, String troopCode, String filePath, String seqstr, String troopUin, long msgSeq, int seqnum) {
        this.mh = mh;
        this.troopUin = troopUin;
        this.filePath = filePath;
        this.msgSeq = msgSeq;
        this.seqnum = seqnum;
    }

    public void run() {
        String data = TransfileUtile.makeTransFileProtocolData(filePath, new File(filePath).length(), 2, false);
        mh.sendTroopTxtByTlv(troopUin, data, (byte) 3, msgSeq, timeOut, seqnum, System.currentTimeMillis(), retryIndex, false, (byte) 1, (byte) 0, (short) msgSeq);
    }
}
