package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A page of feeds: the feeds of uin (the friends' feeds, the own home or the messages, by command), after attach_info (empty: the newest). */
public final class mobile_feeds_req extends JceStruct {
    public long uin = 0L;
    public String attach_info = "";
    public int count = 0;

    public mobile_feeds_req() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uin, 0);
        if (attach_info != null) {
            os.write(attach_info, 1);
        }
        os.write(count, 2);
    }

    public void readFrom(JceInputStream is) {
        uin = is.read(uin, 0, false);
        attach_info = is.readString(1, false);
        count = is.read(count, 2, false);
    }
}
