package NS_MOBILE_OPERATION;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Comments on the feed ugckey of owner; the answer is an operation_delcomment_rsp. */
public final class operation_addcomment_req extends JceStruct {
    public long owner = 0L;
    public String ugckey = "";
    public String content = "";

    public operation_addcomment_req() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(owner, 0);
        if (ugckey != null) {
            os.write(ugckey, 1);
        }
        if (content != null) {
            os.write(content, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        owner = is.read(owner, 0, false);
        ugckey = is.readString(1, false);
        content = is.readString(2, false);
    }
}
