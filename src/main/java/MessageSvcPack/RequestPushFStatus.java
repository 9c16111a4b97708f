package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RequestPushFStatus extends JceStruct {
    public long lUin = 0L;
    public byte cStatus = 0;
    public long uClientType = 0L;

    public RequestPushFStatus() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lUin, 0);
        os.write(cStatus, 1);
        os.write(uClientType, 2);
    }

    public void readFrom(JceInputStream is) {
        lUin = is.read(lUin, 0, false);
        cStatus = is.read(cStatus, 1, false);
        uClientType = is.read(uClientType, 2, false);
    }
}
