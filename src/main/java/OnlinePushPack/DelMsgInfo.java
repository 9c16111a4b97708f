package OnlinePushPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DelMsgInfo extends JceStruct {
    public long lFromUin = 0L;
    public long uMsgTime = 0L;
    public short shMsgSeq = 0;
    public byte[] vMsgCookies = null;

    public DelMsgInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lFromUin, 0);
        os.write(uMsgTime, 1);
        os.write(shMsgSeq, 2);
        if (vMsgCookies != null) {
            os.write(vMsgCookies, 3);
        }
    }

    public void readFrom(JceInputStream is) {
        lFromUin = is.read(lFromUin, 0, false);
        uMsgTime = is.read(uMsgTime, 1, false);
        shMsgSeq = is.read(shMsgSeq, 2, false);
        vMsgCookies = is.read(vMsgCookies, 3, false);
    }
}
