package PushAdMsg;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AdMsgInfo extends JceStruct {
    public long uSrcUin = 0L;
    public long uDstUin = 0L;
    public long uMsgType = 0L;
    public long utime = 0L;
    public String strMsgContent = "";

    public AdMsgInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uSrcUin, 0);
        os.write(uDstUin, 1);
        os.write(uMsgType, 2);
        os.write(utime, 3);
        if (strMsgContent != null) {
            os.write(strMsgContent, 4);
        }
    }

    public void readFrom(JceInputStream is) {
        uSrcUin = is.read(uSrcUin, 0, false);
        uDstUin = is.read(uDstUin, 1, false);
        uMsgType = is.read(uMsgType, 2, false);
        utime = is.read(utime, 3, false);
        strMsgContent = is.read(strMsgContent, 4, false);
    }
}
