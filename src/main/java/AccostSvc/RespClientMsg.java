package AccostSvc;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RespClientMsg extends JceStruct {
    public RespHeader stHeader = null;
    static RespHeader cache_stHeader;

    public RespClientMsg() {
    }

    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
    }

    public void readFrom(JceInputStream is) {
        if (cache_stHeader == null) {
            cache_stHeader = new RespHeader();
        }
        stHeader = (RespHeader) is.read(cache_stHeader, 0, false);
    }
}
