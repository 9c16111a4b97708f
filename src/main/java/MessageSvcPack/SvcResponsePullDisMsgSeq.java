package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SvcResponsePullDisMsgSeq extends JceStruct {
    public byte cReplyCode = 0;
    public ArrayList<stConfNumInfo> vConfNumInfo = null;
    static ArrayList<stConfNumInfo> cache_vConfNumInfo;

    public SvcResponsePullDisMsgSeq() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        if (vConfNumInfo != null) {
            os.write(vConfNumInfo, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        if (cache_vConfNumInfo == null) {
            cache_vConfNumInfo = new ArrayList<stConfNumInfo>();
            cache_vConfNumInfo.add(new stConfNumInfo());
        }
        vConfNumInfo = (ArrayList<stConfNumInfo>) is.read(cache_vConfNumInfo, 1, false);
    }
}
