package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AccostMsg extends JceStruct {
    public long lFromMID = 0L;
    public long lToMID = 0L;
    public long uMsgID = 0L;
    public short shMsgType = 0;
    public int iMsgTime = 0;
    public byte[] strMsg = null;
    public int eAccostType = 0;
    public int iAccostType = 0;

    public AccostMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lFromMID, 0);
        os.write(lToMID, 1);
        os.write(uMsgID, 2);
        os.write(shMsgType, 3);
        os.write(iMsgTime, 4);
        if (strMsg != null) {
            os.write(strMsg, 5);
        }
        os.write(eAccostType, 6);
        os.write(iAccostType, 7);
    }

    public void readFrom(JceInputStream is) {
        lFromMID = is.read(lFromMID, 0, false);
        lToMID = is.read(lToMID, 1, false);
        uMsgID = is.read(uMsgID, 2, false);
        shMsgType = is.read(shMsgType, 3, false);
        iMsgTime = is.read(iMsgTime, 4, false);
        strMsg = is.read(strMsg, 5, false);
        eAccostType = is.read(eAccostType, 6, false);
        iAccostType = is.read(iAccostType, 7, false);
    }
}
