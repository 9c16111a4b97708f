package unnamed;

import com.tencent.qqlite.app.MessageHandler;

/** One of the three timed attempts to send an accost (stranger) message; the first one says hello while the peer never replied. */
public class DelayedSendRunnable implements Runnable {
    private final MessageHandler mh;
    private final long index, shmsgseq, dbid;
    private final String uin, msg, colorId;
    private final byte type;

    public DelayedSendRunnable(MessageHandler mh, long index, String uin, String msg, byte type, String colorId, long shmsgseq, long dbid) {
        this.mh = mh;
        this.index = index;
        this.uin = uin;
        this.msg = msg;
        this.type = type;
        this.colorId = colorId;
        this.shmsgseq = shmsgseq;
        this.dbid = dbid;
    }

    public void run() {
        mh.sendAccostMessageDefault(uin, msg, type, colorId, shmsgseq, dbid);
    }
}
