package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SvcResponseSendGroupMsg extends JceStruct {
    public byte cReplyCode = 0;
    public long uSendTime = 0L;

    public SvcResponseSendGroupMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        os.write(uSendTime, 1);
    }

    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        uSendTime = is.read(uSendTime, 1, false);
    }
}
