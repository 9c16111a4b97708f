package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgType0x210SubMsgType0x13 extends JceStruct {
    public long uint32_type = 0L;
    public long uint64_sessionid = 0L;
    public long uint32_size = 0L;
    public long uint32_index = 0L;
    public byte[] bytes_buf = null;

    public MsgType0x210SubMsgType0x13() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uint32_type, 0);
        os.write(uint64_sessionid, 1);
        os.write(uint32_size, 2);
        os.write(uint32_index, 3);
        if (bytes_buf != null) {
            os.write(bytes_buf, 4);
        }
    }

    public void readFrom(JceInputStream is) {
        uint32_type = is.read(uint32_type, 0, false);
        uint64_sessionid = is.read(uint64_sessionid, 1, false);
        uint32_size = is.read(uint32_size, 2, false);
        uint32_index = is.read(uint32_index, 3, false);
        bytes_buf = is.read(bytes_buf, 4, false);
    }
}
