package unnamed;

import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.utils.SendMessageHandler;

import java.io.File;

/** An attempt to send a troop picture: the picture's transfer data (type 1) as a troop message of body type 2. */
public class TroopPicSendTask extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final String toUin, picPath;
    private final long seq, sendTime;

    public TroopPicSendTask(MessageHandler mh, BusinessObserver observer, String toUin, String picPath, long seq, int busiType, long sendTime) {
        this.mh = mh;
        this.toUin = toUin;
        this.picPath = picPath;
        this.seq = seq;
        this.sendTime = sendTime;
    }

    public void run() {
        String data = TransfileUtile.makeTransFileProtocolData(picPath, new File(picPath).length(), 1, false);
        mh.sendTroopTxtByTlv(toUin, data, (byte) 2, seq, timeOut, sendTime, System.currentTimeMillis(), retryIndex, false, (byte) 1, (byte) 0, (short) seq);
    }
}
