package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** One picture of a feed (type 1: the cover of a video, which plays from video_url). */
public final class s_pic extends JceStruct {
    public String url = "";
    public String thumb_url = "";
    public int type = 0;
    public String video_url = "";
    public long video_time = 0L;

    public s_pic() {
    }

    public void writeTo(JceOutputStream os) {
        if (url != null) {
            os.write(url, 0);
        }
        if (thumb_url != null) {
            os.write(thumb_url, 1);
        }
        os.write(type, 2);
        if (video_url != null) {
            os.write(video_url, 3);
        }
        os.write(video_time, 4);
    }

    public void readFrom(JceInputStream is) {
        url = is.readString(0, false);
        thumb_url = is.readString(1, false);
        type = is.read(type, 2, false);
        video_url = is.readString(3, false);
        video_time = is.read(video_time, 4, false);
    }
}
