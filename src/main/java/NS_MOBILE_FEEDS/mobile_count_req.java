package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Asks for the alert counts; clear_type (1 messages, 2 friends' feeds, 0 none) marks that kind read first. */
public final class mobile_count_req extends JceStruct {
    public int clear_type = 0;

    public mobile_count_req() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(clear_type, 0);
    }

    public void readFrom(JceInputStream is) {
        clear_type = is.read(clear_type, 0, false);
    }
}
