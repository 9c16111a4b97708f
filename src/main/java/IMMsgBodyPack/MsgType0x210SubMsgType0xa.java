package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgType0x210SubMsgType0xa extends JceStruct {
    public long uDstUin = 0L;
    public long uOriginfiletype = 0L;
    public long lSessionId = 0L;
    public long uFileLen = 0L;
    public byte[] strFileName = null;
    public byte[] vMd5 = null;
    public long uServerIp = 0L;
    public long uServerPort = 0L;
    public byte[] vUrlNotify = null;
    public byte[] vTokenKey = null;
    public byte[] strOriginfile_md5 = null;

    public MsgType0x210SubMsgType0xa() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uDstUin, 0);
        os.write(uOriginfiletype, 1);
        os.write(lSessionId, 2);
        os.write(uFileLen, 3);
        if (strFileName != null) {
            os.write(strFileName, 4);
        }
        if (vMd5 != null) {
            os.write(vMd5, 5);
        }
        os.write(uServerIp, 6);
        os.write(uServerPort, 7);
        if (vUrlNotify != null) {
            os.write(vUrlNotify, 8);
        }
        if (vTokenKey != null) {
            os.write(vTokenKey, 9);
        }
        if (strOriginfile_md5 != null) {
            os.write(strOriginfile_md5, 10);
        }
    }

    public void readFrom(JceInputStream is) {
        uDstUin = is.read(uDstUin, 0, false);
        uOriginfiletype = is.read(uOriginfiletype, 1, false);
        lSessionId = is.read(lSessionId, 2, false);
        uFileLen = is.read(uFileLen, 3, false);
        strFileName = is.read(strFileName, 4, false);
        vMd5 = is.read(vMd5, 5, false);
        uServerIp = is.read(uServerIp, 6, false);
        uServerPort = is.read(uServerPort, 7, false);
        vUrlNotify = is.read(vUrlNotify, 8, false);
        vTokenKey = is.read(vTokenKey, 9, false);
        strOriginfile_md5 = is.read(strOriginfile_md5, 10, false);
    }
}
