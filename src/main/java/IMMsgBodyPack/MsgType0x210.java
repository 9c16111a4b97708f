package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgType0x210 extends JceStruct {
    public long uSubMsgType = 0L;
    public MsgType0x210SubMsgType0x2 stMsgInfo0x2 = null;
    public MsgType0x210SubMsgType0xa stMsgInfo0xa = null;
    public MsgType0x210SubMsgType0xb stMsgInfo0xb = null;
    public MsgType0x210SubMsgType0xe stMsgInfo0xe = null;
    public MsgType0x210SubMsgType0x13 stMsgInfo0x13 = null;
    public MsgType0x210SubMsgType0x24 stMsgInfo0x24 = null;
    public byte[] vProtobuf = null;
    static MsgType0x210SubMsgType0x2 cache_stMsgInfo0x2;
    static MsgType0x210SubMsgType0xa cache_stMsgInfo0xa;
    static MsgType0x210SubMsgType0xb cache_stMsgInfo0xb;
    static MsgType0x210SubMsgType0xe cache_stMsgInfo0xe;
    static MsgType0x210SubMsgType0x13 cache_stMsgInfo0x13;
    static MsgType0x210SubMsgType0x24 cache_stMsgInfo0x24;

    public MsgType0x210() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uSubMsgType, 0);
        if (stMsgInfo0x2 != null) {
            os.write(stMsgInfo0x2, 1);
        }
        if (stMsgInfo0xa != null) {
            os.write(stMsgInfo0xa, 2);
        }
        if (stMsgInfo0xb != null) {
            os.write(stMsgInfo0xb, 3);
        }
        if (stMsgInfo0xe != null) {
            os.write(stMsgInfo0xe, 4);
        }
        if (stMsgInfo0x13 != null) {
            os.write(stMsgInfo0x13, 5);
        }
        if (stMsgInfo0x24 != null) {
            os.write(stMsgInfo0x24, 6);
        }
        if (vProtobuf != null) {
            os.write(vProtobuf, 7);
        }
    }

    public void readFrom(JceInputStream is) {
        uSubMsgType = is.read(uSubMsgType, 0, false);
        if (cache_stMsgInfo0x2 == null) {
            cache_stMsgInfo0x2 = new MsgType0x210SubMsgType0x2();
        }
        stMsgInfo0x2 = (MsgType0x210SubMsgType0x2) is.read(cache_stMsgInfo0x2, 1, false);
        if (cache_stMsgInfo0xa == null) {
            cache_stMsgInfo0xa = new MsgType0x210SubMsgType0xa();
        }
        stMsgInfo0xa = (MsgType0x210SubMsgType0xa) is.read(cache_stMsgInfo0xa, 2, false);
        if (cache_stMsgInfo0xb == null) {
            cache_stMsgInfo0xb = new MsgType0x210SubMsgType0xb();
        }
        stMsgInfo0xb = (MsgType0x210SubMsgType0xb) is.read(cache_stMsgInfo0xb, 3, false);
        if (cache_stMsgInfo0xe == null) {
            cache_stMsgInfo0xe = new MsgType0x210SubMsgType0xe();
        }
        stMsgInfo0xe = (MsgType0x210SubMsgType0xe) is.read(cache_stMsgInfo0xe, 4, false);
        if (cache_stMsgInfo0x13 == null) {
            cache_stMsgInfo0x13 = new MsgType0x210SubMsgType0x13();
        }
        stMsgInfo0x13 = (MsgType0x210SubMsgType0x13) is.read(cache_stMsgInfo0x13, 5, false);
        if (cache_stMsgInfo0x24 == null) {
            cache_stMsgInfo0x24 = new MsgType0x210SubMsgType0x24();
        }
        stMsgInfo0x24 = (MsgType0x210SubMsgType0x24) is.read(cache_stMsgInfo0x24, 6, false);
        vProtobuf = is.read(vProtobuf, 7, false);
    }
}
