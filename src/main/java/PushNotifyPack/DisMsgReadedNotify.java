package PushNotifyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DisMsgReadedNotify extends JceStruct {
    public long lDisUin = 0L;
    public long lMemberSeq = 0L;
    public long lDisMsgSeq = 0L;

    public DisMsgReadedNotify() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lDisUin, 0);
        os.write(lMemberSeq, 1);
        os.write(lDisMsgSeq, 2);
    }

    public void readFrom(JceInputStream is) {
        lDisUin = is.read(lDisUin, 0, false);
        lMemberSeq = is.read(lMemberSeq, 1, false);
        lDisMsgSeq = is.read(lDisMsgSeq, 2, false);
    }
}
