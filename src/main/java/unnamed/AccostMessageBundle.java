package unnamed;

import com.tencent.qqlite.app.MessageHandler;

import java.util.ArrayList;

/** One accost (stranger) message: its sender, type, id, time, rich items and action, and the sender's card details. */
public class AccostMessageBundle {
    public long fromMid, toUin, msgUid, time, senderUin;
    public int accostType;
    public ArrayList items;
    public String extra, nickname;
    public byte[] sig;

    public AccostMessageBundle(MessageHandler handler, long fromMid, int accostType, long msgUid, long time, ArrayList items, String extra) {
        this(handler, fromMid, items);
        this.accostType = accostType;
        this.msgUid = msgUid;
        this.time = time;
        this.extra = extra;
    }

    public AccostMessageBundle(MessageHandler handler, long fromMid, ArrayList items) {
        this.fromMid = fromMid;
        this.toUin = fromMid;
        this.items = items;
    }
}
