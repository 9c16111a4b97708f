package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StreamData extends JceStruct {

    public StreamData() {
    }

    public void writeTo(JceOutputStream os) {
    }

    public void readFrom(JceInputStream is) {
    }
}
