package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PushCardMsg extends JceStruct {
    public int ePushType = 0;
    public byte[] vPushInfo = null;

    public PushCardMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(ePushType, 0);
        if (vPushInfo != null) {
            os.write(vPushInfo, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        ePushType = is.read(ePushType, 0, false);
        vPushInfo = is.read(vPushInfo, 1, false);
    }
}
