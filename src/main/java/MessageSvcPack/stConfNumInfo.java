package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stConfNumInfo extends JceStruct {
    public long lConfUin = 0L;
    public long uMemberMsgSeq = 0L;
    public long uConfMsgSeq = 0L;

    public stConfNumInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lConfUin, 0);
        os.write(uMemberMsgSeq, 1);
        os.write(uConfMsgSeq, 2);
    }

    public void readFrom(JceInputStream is) {
        lConfUin = is.read(lConfUin, 0, false);
        uMemberMsgSeq = is.read(uMemberMsgSeq, 1, false);
        uConfMsgSeq = is.read(uConfMsgSeq, 2, false);
    }
}
