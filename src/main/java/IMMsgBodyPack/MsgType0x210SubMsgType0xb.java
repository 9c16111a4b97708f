package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgType0x210SubMsgType0xb extends JceStruct {
    public long lSessionid = 0L;

    public MsgType0x210SubMsgType0xb() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lSessionid, 0);
    }

    public void readFrom(JceInputStream is) {
        lSessionid = is.read(lSessionid, 0, false);
    }
}
