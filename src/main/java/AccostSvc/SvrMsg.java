package AccostSvc;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SvrMsg extends JceStruct {
    public Msg stMsg = null;
    public byte bResend = 0;
    static Msg cache_stMsg;

    public SvrMsg() {
    }

    public void writeTo(JceOutputStream os) {
        if (stMsg != null) {
            os.write(stMsg, 0);
        }
        os.write(bResend, 1);
    }

    public void readFrom(JceInputStream is) {
        if (cache_stMsg == null) {
            cache_stMsg = new Msg();
        }
        stMsg = (Msg) is.read(cache_stMsg, 0, false);
        bResend = is.read(bResend, 1, false);
    }
}
