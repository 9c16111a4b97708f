package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** An attempt to send a stored buddy text: as an auto reply, into a troop temp session or as a plain c2c text. */
public class BuddyTextSendTask2 extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final String from, to, content;
    private final long id, msgSeq, msgId;
    private final int busiType;
    private final boolean autoReply;
    private final byte cAutoReply, isTempChat;

    public BuddyTextSendTask2(MessageHandler mh, String from, String to, String content, long id, long msgSeq, int busiType, boolean autoReply,
            byte cAutoReply, byte isTempChat, short count, long msgId) {
        this.mh = mh;
        this.from = from;
        this.to = to;
        this.content = content;
        this.id = id;
        this.msgSeq = msgSeq;
        this.busiType = busiType;
        this.autoReply = autoReply;
        this.cAutoReply = cAutoReply;
        this.isTempChat = isTempChat;
        this.msgId = msgId;
    }

    public void run() {
        if (autoReply) {
            mh.sendBuddyAutoReply(to, content, cAutoReply, id, msgSeq, timeOut, handler, busiType, cAutoReply);
        } else if (isTempChat != 0) {
            mh.sendGroupTmpMessage(to, from, content, cAutoReply, id, timeOut, msgSeq, busiType, false, (byte) 1, (byte) 0, (short) msgSeq, retryIndex, 0);
        } else {
            mh.sendBuddyMessagePb(to, content, cAutoReply, id, msgSeq, timeOut, busiType, retryIndex, false, (byte) 0, (byte) 0, (short) 0, (int) msgId);
        }
    }
}
