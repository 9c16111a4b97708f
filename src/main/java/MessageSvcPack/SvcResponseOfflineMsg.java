package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SvcResponseOfflineMsg extends JceStruct {
    public byte cReplyCode = 0;
    public long uDateTime = 0L;
    public short shMsgSeq = 0;

    public SvcResponseOfflineMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        os.write(uDateTime, 1);
        os.write(shMsgSeq, 2);
    }

    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        uDateTime = is.read(uDateTime, 1, false);
        shMsgSeq = is.read(shMsgSeq, 2, false);
    }
}
