package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SvcResponseSendMsg extends JceStruct {
    public byte cReplyCode = 0;
    public long uSendTime = 0L;
    public short shMsgSeq = 0;
    public long uMsgRandom = 0L;
    public byte[] vErrMsg = null;

    public SvcResponseSendMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        os.write(uSendTime, 1);
        os.write(shMsgSeq, 2);
        os.write(uMsgRandom, 3);
        if (vErrMsg != null) {
            os.write(vErrMsg, 4);
        }
    }

    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        uSendTime = is.read(uSendTime, 1, false);
        shMsgSeq = is.read(shMsgSeq, 2, false);
        uMsgRandom = is.read(uMsgRandom, 3, false);
        vErrMsg = is.read(vErrMsg, 4, false);
    }
}
