package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** An attempt to send a transfer message (file data) to a peer, within the period its handler gives it. */
public class MessageSendTask extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final String toUin, fileUuid;
    private final long id, seq;
    private final byte[] data;
    private final int random;

    public MessageSendTask(MessageHandler mh, String toUin, String fileUuid, long id, byte[] data, long seq, int random) {
        this.mh = mh;
        this.toUin = toUin;
        this.fileUuid = fileUuid;
        this.id = id;
        this.data = data;
        this.seq = seq;
        this.random = random;
    }

    public void run() {
        mh.sendTransMessage(toUin, fileUuid, id, data, (byte) 0, id, seq, timeOut, 0, retryIndex, random);
    }
}
