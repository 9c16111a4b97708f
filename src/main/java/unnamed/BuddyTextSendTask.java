package unnamed;

import com.tencent.qqlite.app.MessageHandler;

/** One of the three timed attempts to send a buddy text: the request for attempt index, over protobuf or the older packet. */
public class BuddyTextSendTask implements Runnable {
    private final MessageHandler handler;
    private final long index, dbid, msgseq;
    private final String frienduin, text;
    private final int plusOneFlag, random;

    public BuddyTextSendTask(MessageHandler handler, long index, String frienduin, String text, long dbid, long msgseq, int plusOneFlag, byte[] key, int random) {
        this.handler = handler;
        this.index = index;
        this.frienduin = frienduin;
        this.text = text;
        this.dbid = dbid;
        this.msgseq = msgseq;
        this.plusOneFlag = plusOneFlag;
        this.random = random;
    }

    public void run() {
        if (MessageHandler.isSendMsgPB) {
            handler.sendBuddyMessagePb(frienduin, text, (byte) 0, dbid, msgseq, 30000L, plusOneFlag, index, false, (byte) 0, (byte) 0, (short) 0, random);
        } else {
            handler.sendBuddyMessageRaw(frienduin, text, (byte) 0, dbid, msgseq, 30000L, plusOneFlag, index, false, (byte) 0, (byte) 0, (short) 0, random);
        }
    }
}
