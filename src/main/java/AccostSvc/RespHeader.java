package AccostSvc;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RespHeader extends JceStruct {
    public int eReplyCode = 0;

    public RespHeader() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(eReplyCode, 0);
    }

    public void readFrom(JceInputStream is) {
        eReplyCode = is.read(eReplyCode, 0, false);
    }
}
