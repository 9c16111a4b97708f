package NS_MOBILE_OPERATION;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Publishes a post: its text and the media that were uploaded for it (clientkey ties it to the client's task). */
public final class operation_publishmood_req extends JceStruct {
    public String content = "";
    public MediaInfo mediainfo = null;
    public String clientkey = "";
    static MediaInfo cache_mediainfo;

    public operation_publishmood_req() {
    }

    public void writeTo(JceOutputStream os) {
        if (content != null) {
            os.write(content, 0);
        }
        if (mediainfo != null) {
            os.write(mediainfo, 1);
        }
        if (clientkey != null) {
            os.write(clientkey, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        content = is.readString(0, false);
        if (cache_mediainfo == null) {
            cache_mediainfo = new MediaInfo();
        }
        mediainfo = (MediaInfo) is.read(cache_mediainfo, 1, false);
        clientkey = is.readString(2, false);
    }
}
