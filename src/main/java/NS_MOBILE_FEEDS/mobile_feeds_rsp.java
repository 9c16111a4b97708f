package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class mobile_feeds_rsp extends JceStruct {
    public ArrayList<single_feed> all_feeds_data = null;
    public String attach_info = "";
    public int auto_load = 0;
    public int hasmore = 0;
    public int no_update = 0;
    public long req_count = 0L;
    public String user_sid = "";
    static ArrayList<single_feed> cache_all_feeds_data;

    public mobile_feeds_rsp() {
    }

    public void writeTo(JceOutputStream os) {
        if (all_feeds_data != null) {
            os.write(all_feeds_data, 0);
        }
        if (attach_info != null) {
            os.write(attach_info, 1);
        }
        os.write(auto_load, 2);
        os.write(hasmore, 3);
        os.write(no_update, 4);
        os.write(req_count, 5);
        if (user_sid != null) {
            os.write(user_sid, 6);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_all_feeds_data == null) {
            cache_all_feeds_data = new ArrayList<single_feed>();
            cache_all_feeds_data.add(new single_feed());
        }
        all_feeds_data = (ArrayList<single_feed>) is.read(cache_all_feeds_data, 0, false);
        attach_info = is.read(attach_info, 1, false);
        auto_load = is.read(auto_load, 2, false);
        hasmore = is.read(hasmore, 3, false);
        no_update = is.read(no_update, 4, false);
        req_count = is.read(req_count, 5, false);
        user_sid = is.read(user_sid, 6, false);
    }
}
