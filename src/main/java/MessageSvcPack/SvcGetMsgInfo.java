package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SvcGetMsgInfo extends JceStruct {
    public long lFromUin = 0L;
    public int uMsgTime = 0;
    public short shMsgType = 0;
    public short shMsgSeq = 0;
    public byte[] vMsg = null;
    public int uRealMsgTime = 0;
    public long lMsgUid = 0L;

    public SvcGetMsgInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lFromUin, 0);
        os.write(uMsgTime, 1);
        os.write(shMsgType, 2);
        os.write(shMsgSeq, 3);
        if (vMsg != null) {
            os.write(vMsg, 4);
        }
        os.write(uRealMsgTime, 5);
        os.write(lMsgUid, 6);
    }

    public void readFrom(JceInputStream is) {
        lFromUin = is.read(lFromUin, 0, false);
        uMsgTime = is.read(uMsgTime, 1, false);
        shMsgType = is.read(shMsgType, 2, false);
        shMsgSeq = is.read(shMsgSeq, 3, false);
        vMsg = is.read(vMsg, 4, false);
        uRealMsgTime = is.read(uRealMsgTime, 5, false);
        lMsgUid = is.read(lMsgUid, 6, false);
    }
}
