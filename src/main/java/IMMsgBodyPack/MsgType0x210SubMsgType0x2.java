package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgType0x210SubMsgType0x2 extends JceStruct {
    public long uDstUin = 0L;
    public long uOriginfiletype = 0L;
    public long lSessionId = 0L;
    public long lFileLen = 0L;
    public byte[] strFileName = null;
    public byte[] strFileMd5 = null;
    public byte[] strFileIndex = null;
    public byte[] strOriginfile_md5 = null;

    public MsgType0x210SubMsgType0x2() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uDstUin, 0);
        os.write(uOriginfiletype, 1);
        os.write(lSessionId, 2);
        os.write(lFileLen, 3);
        if (strFileName != null) {
            os.write(strFileName, 4);
        }
        if (strFileMd5 != null) {
            os.write(strFileMd5, 5);
        }
        if (strFileIndex != null) {
            os.write(strFileIndex, 6);
        }
        if (strOriginfile_md5 != null) {
            os.write(strOriginfile_md5, 7);
        }
    }

    public void readFrom(JceInputStream is) {
        uDstUin = is.read(uDstUin, 0, false);
        uOriginfiletype = is.read(uOriginfiletype, 1, false);
        lSessionId = is.read(lSessionId, 2, false);
        lFileLen = is.read(lFileLen, 3, false);
        strFileName = is.read(strFileName, 4, false);
        strFileMd5 = is.read(strFileMd5, 5, false);
        strFileIndex = is.read(strFileIndex, 6, false);
        strOriginfile_md5 = is.read(strOriginfile_md5, 7, false);
    }
}
