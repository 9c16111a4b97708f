package NS_MOBILE_OPERATION;

import NS_MOBILE_FEEDS.s_pic;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class MediaInfo extends JceStruct {
    public ArrayList<AudioInfo> audioinfo = null;
    static ArrayList<AudioInfo> cache_audioinfo;
    /** The uploaded pictures and video covers of a post. */
    public ArrayList<s_pic> picinfo = null;
    static ArrayList<s_pic> cache_picinfo;

    public MediaInfo() {
    }

    public void writeTo(JceOutputStream os) {
        if (audioinfo != null) {
            os.write(audioinfo, 0);
        }
        if (picinfo != null) {
            os.write(picinfo, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_audioinfo == null) {
            cache_audioinfo = new ArrayList<AudioInfo>();
            cache_audioinfo.add(new AudioInfo());
        }
        audioinfo = (ArrayList<AudioInfo>) is.read(cache_audioinfo, 0, false);
        if (cache_picinfo == null) {
            cache_picinfo = new ArrayList<s_pic>();
            cache_picinfo.add(new s_pic());
        }
        picinfo = (ArrayList<s_pic>) is.read(cache_picinfo, 1, false);
    }
}
