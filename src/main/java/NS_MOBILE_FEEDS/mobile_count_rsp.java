package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The alert counts: new comments and likes on the own feeds (type 1), new feeds of friends (type 2). */
public final class mobile_count_rsp extends JceStruct {
    public int passive_count = 0;
    public int active_count = 0;

    public mobile_count_rsp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(passive_count, 0);
        os.write(active_count, 1);
    }

    public void readFrom(JceInputStream is) {
        passive_count = is.read(passive_count, 0, false);
        active_count = is.read(active_count, 1, false);
    }
}
