package unnamed;

import com.tencent.qqlite.app.MessageHandler;

import java.util.Comparator;

import msf.msgcomm.msg_comm;

/** Orders the messages of one peer by their seq. */
public class MsgSeqComparator implements Comparator {
    public MsgSeqComparator(MessageHandler handler) {
    }

    public int compare(Object a, Object b) {
        return Integer.compare(((msg_comm.Msg) a).getMsgHead().getMsgSeq(), ((msg_comm.Msg) b).getMsgHead().getMsgSeq());
    }
}
