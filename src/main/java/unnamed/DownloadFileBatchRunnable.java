package unnamed;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** An attempt to ask the transfer service for a file of a peer (TransService.DownloadPhoto), told to its observer. */
public class DownloadFileBatchRunnable extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final BusinessObserver observer;
    private final long uin, friendUin;
    private final byte type;
    private final short retry;
    private final String version;
    private final int keepalive, seq;
    private final byte[] reqInfo, sid;

    public DownloadFileBatchRunnable(MessageHandler mh, BusinessObserver observer, long uin, long friendUin, byte type, short retry, String version,
            int keepalive, byte[] reqInfo, byte[] sid, int seq) {
        this.mh = mh;
        this.observer = observer;
        this.uin = uin;
        this.friendUin = friendUin;
        this.type = type;
        this.retry = retry;
        this.version = version;
        this.keepalive = keepalive;
        this.reqInfo = reqInfo;
        this.sid = sid;
        this.seq = seq;
    }

    public void run() {
        ToServiceMsg msg = mh.createToServiceMsg("TransService.DownloadPhoto", observer);
        msg.extraData.putLong("uin", uin);
        msg.extraData.putLong("friendUin", friendUin);
        msg.extraData.putByte("type", type);
        msg.extraData.putShort("retryIndex", retry);
        msg.extraData.putString("dwVersion", version);
        msg.extraData.putInt("keepalive_interval", keepalive);
        msg.extraData.putByteArray("pbHttpReqInfoBuf", reqInfo);
        msg.extraData.putByteArray("vSid", sid);
        msg.extraData.putInt("seq", seq);
        msg.setTimeout(timeOut);
        mh.sendToService(msg);
    }
}
