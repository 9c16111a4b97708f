package NS_MOBILE_OPERATION;

import NS_MOBILE_FEEDS.single_feed;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The published post. */
public final class operation_publishmood_rsp extends JceStruct {
    public int ret = 0;
    public String msg = "";
    public single_feed feed = null;
    static single_feed cache_feed;

    public operation_publishmood_rsp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(ret, 0);
        if (msg != null) {
            os.write(msg, 1);
        }
        if (feed != null) {
            os.write(feed, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        ret = is.read(ret, 0, false);
        msg = is.readString(1, false);
        if (cache_feed == null) {
            cache_feed = new single_feed();
        }
        feed = (single_feed) is.read(cache_feed, 2, false);
    }
}
