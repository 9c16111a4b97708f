package unnamed;

import com.tencent.qqlite.app.MessageHandler;

/** A received c2c message as the server knows it (sender, time, seq), kept to delete it there after the fetch. */
public class BuddyMsgEntry {
    public long fromUin, msgUid;
    public int msgTime, time;
    public short msgSeq, seq;

    public BuddyMsgEntry(MessageHandler handler, Object unused) {
    }
}
