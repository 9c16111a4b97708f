package unnamed;

import MessageSvcPack.SvcGetMsgInfo;

import com.tencent.qqlite.app.MessageHandler;

import java.util.Comparator;

/** Orders fetched c2c messages oldest first. */
public class MsgInfoTimeComparator implements Comparator {
    public MsgInfoTimeComparator(MessageHandler handler) {
    }

    public int compare(Object a, Object b) {
        return Long.compare(((SvcGetMsgInfo) a).uMsgTime, ((SvcGetMsgInfo) b).uMsgTime);
    }
}
