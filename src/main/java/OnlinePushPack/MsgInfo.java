package OnlinePushPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgInfo extends JceStruct {
    public long lFromUin = 0L;
    public long uMsgTime = 0L;
    public short shMsgType = 0;
    public short shMsgSeq = 0;
    public String strMsg = "";
    public long uRealMsgTime = 0L;
    public byte[] vMsg = null;
    public long uAppShareID = 0L;
    public byte[] vMsgCookies = null;
    public byte[] vAppShareCookie = null;
    public long lMsgUid = 0L;
    public byte[] vRemarkOfSender = null;

    public MsgInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lFromUin, 0);
        os.write(uMsgTime, 1);
        os.write(shMsgType, 2);
        os.write(shMsgSeq, 3);
        if (strMsg != null) {
            os.write(strMsg, 4);
        }
        os.write(uRealMsgTime, 5);
        if (vMsg != null) {
            os.write(vMsg, 6);
        }
        os.write(uAppShareID, 7);
        if (vMsgCookies != null) {
            os.write(vMsgCookies, 8);
        }
        if (vAppShareCookie != null) {
            os.write(vAppShareCookie, 9);
        }
        os.write(lMsgUid, 10);
        if (vRemarkOfSender != null) {
            os.write(vRemarkOfSender, 11);
        }
    }

    public void readFrom(JceInputStream is) {
        lFromUin = is.read(lFromUin, 0, false);
        uMsgTime = is.read(uMsgTime, 1, false);
        shMsgType = is.read(shMsgType, 2, false);
        shMsgSeq = is.read(shMsgSeq, 3, false);
        strMsg = is.read(strMsg, 4, false);
        uRealMsgTime = is.read(uRealMsgTime, 5, false);
        vMsg = is.read(vMsg, 6, false);
        uAppShareID = is.read(uAppShareID, 7, false);
        vMsgCookies = is.read(vMsgCookies, 8, false);
        vAppShareCookie = is.read(vAppShareCookie, 9, false);
        lMsgUid = is.read(lMsgUid, 10, false);
        vRemarkOfSender = is.read(vRemarkOfSender, 11, false);
    }
}
