package PushNotifyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class RequestPushGroupMsg extends JceStruct {
    public long lUin = 0L;
    public long lGroupCode = 0L;
    public byte cGroupType = 0;
    public long lSendUin = 0L;
    public long lsMsgSeq = 0L;
    public long uMsgTime = 0L;
    public String strGroupCard = "";
    public long uAppShareID = 0L;
    public ArrayList<MarketFaceInfo> vMarketFace = null;
    public byte[] vMsg = null;
    public byte[] vAppShareCookie = null;
    public int wUserActive = 0;
    static ArrayList<MarketFaceInfo> cache_vMarketFace;

    public RequestPushGroupMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lUin, 0);
        os.write(lGroupCode, 1);
        os.write(cGroupType, 2);
        os.write(lSendUin, 3);
        os.write(lsMsgSeq, 4);
        os.write(uMsgTime, 5);
        if (strGroupCard != null) {
            os.write(strGroupCard, 6);
        }
        os.write(uAppShareID, 7);
        if (vMarketFace != null) {
            os.write(vMarketFace, 8);
        }
        os.write(wUserActive, 9);
        if (vMsg != null) os.write(vMsg, 10);
        if (vAppShareCookie != null) os.write(vAppShareCookie, 11);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        lUin = is.read(lUin, 0, false);
        lGroupCode = is.read(lGroupCode, 1, false);
        cGroupType = is.read(cGroupType, 2, false);
        lSendUin = is.read(lSendUin, 3, false);
        lsMsgSeq = is.read(lsMsgSeq, 4, false);
        uMsgTime = is.read(uMsgTime, 5, false);
        strGroupCard = is.read(strGroupCard, 6, false);
        uAppShareID = is.read(uAppShareID, 7, false);
        if (cache_vMarketFace == null) {
            cache_vMarketFace = new ArrayList<MarketFaceInfo>();
            cache_vMarketFace.add(new MarketFaceInfo());
        }
        vMarketFace = (ArrayList<MarketFaceInfo>) is.read(cache_vMarketFace, 8, false);
        wUserActive = is.read(wUserActive, 9, false);
        vMsg = is.read(vMsg, 10, false);
        vAppShareCookie = is.read(vAppShareCookie, 11, false);
    }
}
