package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SlaveMasterMsg extends JceStruct {
    public long uMsgType = 0L;
    public long lFromUin = 0L;
    public long lToUin = 0L;
    public byte[] vOrigMsg = null;
    public long uSuperQQBubbleId = 0L;
    public ArrayList<MarketFaceInfo> vMarketFace = null;
    static ArrayList<MarketFaceInfo> cache_vMarketFace;

    public SlaveMasterMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uMsgType, 0);
        os.write(lFromUin, 1);
        os.write(lToUin, 2);
        if (vOrigMsg != null) {
            os.write(vOrigMsg, 3);
        }
        os.write(uSuperQQBubbleId, 4);
        if (vMarketFace != null) {
            os.write(vMarketFace, 5);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        uMsgType = is.read(uMsgType, 0, false);
        lFromUin = is.read(lFromUin, 1, false);
        lToUin = is.read(lToUin, 2, false);
        vOrigMsg = is.read(vOrigMsg, 3, false);
        uSuperQQBubbleId = is.read(uSuperQQBubbleId, 4, false);
        if (cache_vMarketFace == null) {
            cache_vMarketFace = new ArrayList<MarketFaceInfo>();
            cache_vMarketFace.add(new MarketFaceInfo());
        }
        vMarketFace = (ArrayList<MarketFaceInfo>) is.read(cache_vMarketFace, 5, false);
    }
}
