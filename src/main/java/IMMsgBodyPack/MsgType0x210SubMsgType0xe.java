package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgType0x210SubMsgType0xe extends JceStruct {
    public long uint64_sessionid = 0L;
    public long uint32_operate = 0L;

    public MsgType0x210SubMsgType0xe() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uint64_sessionid, 0);
        os.write(uint32_operate, 1);
    }

    public void readFrom(JceInputStream is) {
        uint64_sessionid = is.read(uint64_sessionid, 0, false);
        uint32_operate = is.read(uint32_operate, 1, false);
    }
}
