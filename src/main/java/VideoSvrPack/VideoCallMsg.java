package VideoSvrPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoCallMsg extends JceStruct {
    public byte ver = 0;
    public byte type = 0;
    public long lUin = 0L;
    public long lPeerUin = 0L;
    public int uDateTime = 0;
    public byte cVerifyType = 0;
    public int uSeqId = 0;
    public int uSessionId = 0;
    public byte[] vMsg = null;

    public VideoCallMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(ver, 0);
        os.write(type, 1);
        os.write(lUin, 2);
        os.write(lPeerUin, 3);
        os.write(uDateTime, 4);
        os.write(cVerifyType, 5);
        os.write(uSeqId, 6);
        os.write(uSessionId, 7);
        if (vMsg != null) {
            os.write(vMsg, 8);
        }
    }

    public void readFrom(JceInputStream is) {
        ver = is.read(ver, 0, false);
        type = is.read(type, 1, false);
        lUin = is.read(lUin, 2, false);
        lPeerUin = is.read(lPeerUin, 3, false);
        uDateTime = is.read(uDateTime, 4, false);
        cVerifyType = is.read(cVerifyType, 5, false);
        uSeqId = is.read(uSeqId, 6, false);
        uSessionId = is.read(uSessionId, 7, false);
        vMsg = is.read(vMsg, 8, false);
    }
}
