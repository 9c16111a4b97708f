package PushNotifyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MarketFaceInfo extends JceStruct {
    public long insertIdx = 0L;
    public byte[] marketFaceBuff = null;

    public MarketFaceInfo() {
    }

    public MarketFaceInfo(long insertIdx, byte[] marketFaceBuff) {
        this.insertIdx = insertIdx;
        this.marketFaceBuff = marketFaceBuff;
    }

    public void writeTo(JceOutputStream os) {
        os.write(insertIdx, 0);
        if (marketFaceBuff != null) {
            os.write(marketFaceBuff, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        insertIdx = is.read(insertIdx, 0, false);
        marketFaceBuff = is.read(marketFaceBuff, 1, false);
    }
}
