package GroupPic;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class HostInfo extends JceStruct {
    public long uIP = 0L;
    public short shPort = 0;

    public HostInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uIP, 0);
        os.write(shPort, 1);
    }

    public void readFrom(JceInputStream is) {
        uIP = is.read(uIP, 0, false);
        shPort = is.read(shPort, 1, false);
    }
}
