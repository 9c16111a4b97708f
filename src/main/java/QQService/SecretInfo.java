package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SecretInfo extends JceStruct {
    public long lFromUin = 0L;
    public long lToUin = 0L;
    public byte[] vFileKey = null;

    public SecretInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lFromUin, 0);
        os.write(lToUin, 1);
        if (vFileKey != null) {
            os.write(vFileKey, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        lFromUin = is.read(lFromUin, 0, false);
        lToUin = is.read(lToUin, 1, false);
        vFileKey = is.read(vFileKey, 2, false);
    }
}
