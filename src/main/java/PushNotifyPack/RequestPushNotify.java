package PushNotifyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RequestPushNotify extends JceStruct {
    public long lUin = 0L;
    public byte cType = 0;
    public String strService = "";
    public String strCmd = "";
    public int wUserActive = 0;

    public RequestPushNotify() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lUin, 0);
        os.write(cType, 1);
        if (strService != null) {
            os.write(strService, 2);
        }
        if (strCmd != null) {
            os.write(strCmd, 3);
        }
        os.write(wUserActive, 4);
    }

    public void readFrom(JceInputStream is) {
        lUin = is.read(lUin, 0, false);
        cType = is.read(cType, 1, false);
        strService = is.read(strService, 2, false);
        strCmd = is.read(strCmd, 3, false);
        wUserActive = is.read(wUserActive, 4, false);
    }
}
