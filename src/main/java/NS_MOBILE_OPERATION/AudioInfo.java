package NS_MOBILE_OPERATION;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AudioInfo extends JceStruct {
    public String playkey = "";
    public int time = 0;

    public AudioInfo() {
    }

    public AudioInfo(String playkey, int time) {
        this.playkey = playkey;
        this.time = time;
    }

    public void writeTo(JceOutputStream os) {
        if (playkey != null) {
            os.write(playkey, 0);
        }
        os.write(time, 1);
    }

    public void readFrom(JceInputStream is) {
        playkey = is.read(playkey, 0, false);
        time = is.read(time, 1, false);
    }
}
