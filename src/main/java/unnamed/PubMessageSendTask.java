package unnamed;

import com.tencent.qqlite.app.MessageHandler;

/** One of the three timed attempts to send a text to a public account, with the account's send key. */
public class PubMessageSendTask implements Runnable {
    private final MessageHandler handler;
    private final long index, dbid, msgseq;
    private final String frienduin, text;
    private final byte[] key;
    private final int random;

    public PubMessageSendTask(MessageHandler handler, long index, String frienduin, String text, long dbid, long msgseq, int plusOneFlag, byte[] key, int random) {
        this.handler = handler;
        this.index = index;
        this.frienduin = frienduin;
        this.text = text;
        this.dbid = dbid;
        this.msgseq = msgseq;
        this.key = key;
        this.random = random;
    }

    public void run() {
        handler.sendPubMessage(frienduin, text, (byte) 0, dbid, msgseq, 30000L, (int) index, key, text == null ? 0 : text.length(), random);
    }
}
