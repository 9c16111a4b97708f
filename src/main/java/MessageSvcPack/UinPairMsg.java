package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class UinPairMsg extends JceStruct {
    public long lPeerUin = 0L;
    public long uLastReadTime = 0L;
    public long uMsgCompleted = 0L;
    public ArrayList<SvcGetMsgInfo> vMsgInfos = null;
    static ArrayList<SvcGetMsgInfo> cache_vMsgInfos;

    public UinPairMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lPeerUin, 0);
        os.write(uLastReadTime, 1);
        os.write(uMsgCompleted, 2);
        if (vMsgInfos != null) {
            os.write(vMsgInfos, 3);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        lPeerUin = is.read(lPeerUin, 0, false);
        uLastReadTime = is.read(uLastReadTime, 1, false);
        uMsgCompleted = is.read(uMsgCompleted, 2, false);
        if (cache_vMsgInfos == null) {
            cache_vMsgInfos = new ArrayList<SvcGetMsgInfo>();
            cache_vMsgInfos.add(new SvcGetMsgInfo());
        }
        vMsgInfos = (ArrayList<SvcGetMsgInfo>) is.read(cache_vMsgInfos, 3, false);
    }
}
