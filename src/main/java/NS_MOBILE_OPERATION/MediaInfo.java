package NS_MOBILE_OPERATION;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class MediaInfo extends JceStruct {
    public ArrayList<AudioInfo> audioinfo = null;
    static ArrayList<AudioInfo> cache_audioinfo;

    public MediaInfo() {
    }

    public void writeTo(JceOutputStream os) {
        if (audioinfo != null) {
            os.write(audioinfo, 0);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_audioinfo == null) {
            cache_audioinfo = new ArrayList<AudioInfo>();
            cache_audioinfo.add(new AudioInfo());
        }
        audioinfo = (ArrayList<AudioInfo>) is.read(cache_audioinfo, 0, false);
    }
}
