package unnamed;

import com.tencent.qqlite.app.MessageHandler;

import msf.msgcomm.msg_comm;

/** Hands a dataline (own devices) message to the dataline handler on the main thread. */
public class DatalineMsgTask implements Runnable {
    private final MessageHandler mh;
    private final msg_comm.Msg msg;

    public DatalineMsgTask(MessageHandler mh, msg_comm.Msg msg) {
        this.mh = mh;
        this.msg = msg;
    }

    public void run() {
        mh.decodeC2CDatalineMsg(new java.util.ArrayList(), msg, false);
    }
}
