package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgType0x210SubMsgType0x13_MsgItem extends JceStruct {
    public long uint32_type = 0L;
    public byte[] bytes_text = null;

    public MsgType0x210SubMsgType0x13_MsgItem() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uint32_type, 0);
        if (bytes_text != null) {
            os.write(bytes_text, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        uint32_type = is.read(uint32_type, 0, false);
        bytes_text = is.read(bytes_text, 1, false);
    }
}
