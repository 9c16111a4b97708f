package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class mobile_detail_rsp extends JceStruct {
    public single_feed detail_data = null;
    static single_feed cache_detail_data;

    public mobile_detail_rsp() {
    }

    public void writeTo(JceOutputStream os) {
        if (detail_data != null) {
            os.write(detail_data, 0);
        }
    }

    public void readFrom(JceInputStream is) {
        if (cache_detail_data == null) {
            cache_detail_data = new single_feed();
        }
        detail_data = (single_feed) is.read(cache_detail_data, 0, false);
    }
}
