package NS_MOBILE_OPERATION;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class operation_delugc_rsp extends JceStruct {
    public int ret = 0;
    public String msg = "";

    public operation_delugc_rsp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(ret, 0);
        if (msg != null) {
            os.write(msg, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        ret = is.read(ret, 0, false);
        msg = is.read(msg, 1, false);
    }
}
