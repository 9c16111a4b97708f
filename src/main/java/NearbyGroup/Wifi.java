package NearbyGroup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Wifi extends JceStruct {
    public long lMac = 0L;
    public short shRssi = 0;

    public Wifi() {
    }

    public Wifi(long lMac, short shRssi) {
        this.lMac = lMac;
        this.shRssi = shRssi;
    }

    public void writeTo(JceOutputStream os) {
        os.write(lMac, 0);
        os.write(shRssi, 1);
    }

    public void readFrom(JceInputStream is) {
        lMac = is.read(lMac, 0, false);
        shRssi = is.read(shRssi, 1, false);
    }
}
