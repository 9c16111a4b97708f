package ActionMsg;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgBody extends JceStruct {
    public String msg = "";
    public String action = "";
    public String actMsgContentValue = "";
    public long shareAppID = 0L;

    public MsgBody() {
    }

    public void writeTo(JceOutputStream os) {
        if (msg != null) {
            os.write(msg, 0);
        }
        if (action != null) {
            os.write(action, 1);
        }
        if (actMsgContentValue != null) {
            os.write(actMsgContentValue, 2);
        }
        os.write(shareAppID, 3);
    }

    public void readFrom(JceInputStream is) {
        msg = is.read(msg, 0, false);
        action = is.read(action, 1, false);
        actMsgContentValue = is.read(actMsgContentValue, 2, false);
        shareAppID = is.read(shareAppID, 3, false);
    }
}
