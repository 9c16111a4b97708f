package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class MsgRecord extends JceStruct {
    public long lFromUin = 0L;
    public long uMsgTime = 0L;
    public short wMsgType = 0;
    public short wMsgSeq = 0;
    public String sMsg = "";
    public long uRealMsgTime = 0L;
    public byte[] vMsg = null;
    public long uAppShareID = 0L;
    public long uColorTextID = 0L;
    public long lMsgUid = 0L;
    public ArrayList<MarketFaceInfo> vMarketFace = null;
    static ArrayList<MarketFaceInfo> cache_vMarketFace;

    public MsgRecord() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lFromUin, 0);
        os.write(uMsgTime, 1);
        os.write(wMsgType, 2);
        os.write(wMsgSeq, 3);
        if (sMsg != null) {
            os.write(sMsg, 4);
        }
        os.write(uRealMsgTime, 5);
        if (vMsg != null) {
            os.write(vMsg, 6);
        }
        os.write(uAppShareID, 7);
        os.write(uColorTextID, 8);
        os.write(lMsgUid, 9);
        if (vMarketFace != null) {
            os.write(vMarketFace, 10);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        lFromUin = is.read(lFromUin, 0, false);
        uMsgTime = is.read(uMsgTime, 1, false);
        wMsgType = is.read(wMsgType, 2, false);
        wMsgSeq = is.read(wMsgSeq, 3, false);
        sMsg = is.read(sMsg, 4, false);
        uRealMsgTime = is.read(uRealMsgTime, 5, false);
        vMsg = is.read(vMsg, 6, false);
        uAppShareID = is.read(uAppShareID, 7, false);
        uColorTextID = is.read(uColorTextID, 8, false);
        lMsgUid = is.read(lMsgUid, 9, false);
        if (cache_vMarketFace == null) {
            cache_vMarketFace = new ArrayList<MarketFaceInfo>();
            cache_vMarketFace.add(new MarketFaceInfo());
        }
        vMarketFace = (ArrayList<MarketFaceInfo>) is.read(cache_vMarketFace, 10, false);
    }
}
