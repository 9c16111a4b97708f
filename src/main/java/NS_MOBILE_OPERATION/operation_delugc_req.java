package NS_MOBILE_OPERATION;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Deletes the own feed ugckey. */
public final class operation_delugc_req extends JceStruct {
    public String ugckey = "";

    public operation_delugc_req() {
    }

    public void writeTo(JceOutputStream os) {
        if (ugckey != null) {
            os.write(ugckey, 0);
        }
    }

    public void readFrom(JceInputStream is) {
        ugckey = is.readString(0, false);
    }
}
