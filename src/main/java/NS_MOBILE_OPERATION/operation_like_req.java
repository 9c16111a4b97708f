package NS_MOBILE_OPERATION;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Likes (action 1) or unlikes (0) the feed ugckey of owner. */
public final class operation_like_req extends JceStruct {
    public long owner = 0L;
    public String ugckey = "";
    public int action = 0;

    public operation_like_req() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(owner, 0);
        if (ugckey != null) {
            os.write(ugckey, 1);
        }
        os.write(action, 2);
    }

    public void readFrom(JceInputStream is) {
        owner = is.read(owner, 0, false);
        ugckey = is.readString(1, false);
        action = is.read(action, 2, false);
    }
}
