package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** An attempt to send a stored discussion text, within the period its handler gives it. */
public class DiscussionTextSender extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final String toUin, content;
    private final long shmsgseq, dbid;
    private final boolean isNewPrompt;
    private final byte irockType, irockId;
    private final short arkShowText;

    public DiscussionTextSender(MessageHandler mh, String toUin, String content, long shmsgseq, long dbid, boolean isNewPrompt, byte irockType, byte irockId,
            short arkShowText) {
        this.mh = mh;
        this.toUin = toUin;
        this.content = content;
        this.shmsgseq = shmsgseq;
        this.dbid = dbid;
        this.isNewPrompt = isNewPrompt;
        this.irockType = irockType;
        this.irockId = irockId;
        this.arkShowText = arkShowText;
    }

    public void run() {
        mh.sendDiscussionMessage(toUin, content, (byte) 0, shmsgseq, timeOut, dbid, retryIndex, isNewPrompt, irockType, irockId, arkShowText);
    }
}
