package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class stGroupMsgRecord extends JceStruct {
    public long lGroupCode = 0L;
    public byte cGroupType = 0;
    public long lSendUin = 0L;
    public long lsMsgSeq = 0L;
    public long uMsgTime = 0L;
    public long uAppShareID = 0L;
    public ArrayList<MarketFaceInfo> vMarketFace = null;
    public byte[] vMsg = null;
    public byte[] vAppShareCookie = null;
    static ArrayList<MarketFaceInfo> cache_vMarketFace;

    public stGroupMsgRecord() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lGroupCode, 0);
        os.write(cGroupType, 1);
        os.write(lSendUin, 2);
        os.write(lsMsgSeq, 3);
        os.write(uMsgTime, 4);
        os.write(uAppShareID, 5);
        if (vMarketFace != null) {
            os.write(vMarketFace, 6);
        }
        if (vMsg != null) os.write(vMsg, 7);
        if (vAppShareCookie != null) os.write(vAppShareCookie, 8);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        lGroupCode = is.read(lGroupCode, 0, false);
        cGroupType = is.read(cGroupType, 1, false);
        lSendUin = is.read(lSendUin, 2, false);
        lsMsgSeq = is.read(lsMsgSeq, 3, false);
        uMsgTime = is.read(uMsgTime, 4, false);
        uAppShareID = is.read(uAppShareID, 5, false);
        if (cache_vMarketFace == null) {
            cache_vMarketFace = new ArrayList<MarketFaceInfo>();
            cache_vMarketFace.add(new MarketFaceInfo());
        }
        vMarketFace = (ArrayList<MarketFaceInfo>) is.read(cache_vMarketFace, 6, false);
        vMsg = is.read(vMsg, 7, false);
        vAppShareCookie = is.read(vAppShareCookie, 8, false);
    }
}
