package unnamed;

import com.tencent.qqlite.app.MessageHandler;

/** A received accost (stranger) message as the server knows it, kept to delete it there after the fetch. */
public class AccostMessageInfo {
    public long fromMid, toMid, msgId;
    public short msgType;

    public AccostMessageInfo(MessageHandler handler, Object unused) {
    }
}
