package unnamed;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** An attempt to ask the transfer service for a peer's file by its key (TransService.DownloadPhoto), told to its observer. */
public class DownloadFileBatchByKeyRunnable extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final BusinessObserver observer;
    private final long uin, friendUin;
    private final byte type;
    private final String fileKey;
    private final int seq;

    public DownloadFileBatchByKeyRunnable(MessageHandler mh, BusinessObserver observer, long uin, long friendUin, byte type, String fileKey, int seq) {
        this.mh = mh;
        this.observer = observer;
        this.uin = uin;
        this.friendUin = friendUin;
        this.type = type;
        this.fileKey = fileKey;
        this.seq = seq;
    }

    public void run() {
        ToServiceMsg msg = mh.createToServiceMsg("TransService.DownloadPhoto", observer);
        msg.extraData.putLong("uin", uin);
        msg.extraData.putLong("friendUin", friendUin);
        msg.extraData.putByte("type", type);
        msg.extraData.putString("fileKey", fileKey);
        msg.extraData.putInt("seq", seq);
        msg.extraData.putInt("retryIndex", retryIndex);
        msg.setTimeout(timeOut);
        mh.sendToService(msg);
    }
}
