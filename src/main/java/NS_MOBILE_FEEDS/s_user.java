package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A person named in a feed: the account and the nick it showed when the feed was served. */
public final class s_user extends JceStruct {
    public long uin = 0L;
    public String nickName = "";

    public s_user() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uin, 0);
        if (nickName != null) {
            os.write(nickName, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        uin = is.read(uin, 0, false);
        nickName = is.readString(1, false);
    }
}
