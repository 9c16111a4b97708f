package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stConfMsgRecord extends JceStruct {
    public long lGroupUin = 0L;
    public byte cConfType = 0;
    public long lConfUin = 0L;
    public long lSendUin = 0L;
    public long uMsgSeq = 0L;
    public long uMsgTime = 0L;
    public long uInfoSeq = 0L;
    public long uAppShareID = 0L;
    public short wType = 0;
    public byte[] vMsg = null;
    public byte[] vAppShareCookie = null;
    public String vRemarkOfSender = "";

    public stConfMsgRecord() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lGroupUin, 0);
        os.write(cConfType, 1);
        os.write(lConfUin, 2);
        os.write(lSendUin, 3);
        os.write(uMsgSeq, 4);
        os.write(uMsgTime, 5);
        os.write(uInfoSeq, 6);
        os.write(uAppShareID, 7);
        os.write(wType, 8);
        if (vMsg != null) {
            os.write(vMsg, 9);
        }
        if (vAppShareCookie != null) {
            os.write(vAppShareCookie, 10);
        }
        if (vRemarkOfSender != null) {
            os.write(vRemarkOfSender, 11);
        }
    }

    public void readFrom(JceInputStream is) {
        lGroupUin = is.read(lGroupUin, 0, false);
        cConfType = is.read(cConfType, 1, false);
        lConfUin = is.read(lConfUin, 2, false);
        lSendUin = is.read(lSendUin, 3, false);
        uMsgSeq = is.read(uMsgSeq, 4, false);
        uMsgTime = is.read(uMsgTime, 5, false);
        uInfoSeq = is.read(uInfoSeq, 6, false);
        uAppShareID = is.read(uAppShareID, 7, false);
        wType = is.read(wType, 8, false);
        vMsg = is.read(vMsg, 9, false);
        vAppShareCookie = is.read(vAppShareCookie, 10, false);
        vRemarkOfSender = is.read(vRemarkOfSender, 11, false);
    }
}
