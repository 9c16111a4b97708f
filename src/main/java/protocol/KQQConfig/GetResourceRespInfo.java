package protocol.KQQConfig;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetResourceRespInfo extends JceStruct {
    public long uiNewVer = 0L;

    public GetResourceRespInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uiNewVer, 0);
    }

    public void readFrom(JceInputStream is) {
        uiNewVer = is.read(uiNewVer, 0, false);
    }
}
