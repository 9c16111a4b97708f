package unnamed;

import MessageSvcPack.MsgRecord;

import com.tencent.qqlite.app.MessageHandler;

import java.util.Comparator;

/** Orders roamed messages oldest first. */
public class MsgTimeComparator implements Comparator {
    public MsgTimeComparator(MessageHandler handler) {
    }

    public int compare(Object a, Object b) {
        return Long.compare(((MsgRecord) a).uMsgTime, ((MsgRecord) b).uMsgTime);
    }
}
