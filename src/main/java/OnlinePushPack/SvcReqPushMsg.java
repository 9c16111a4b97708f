package OnlinePushPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SvcReqPushMsg extends JceStruct {
    public long lUin = 0L;
    public long uMsgTime = 0L;
    public ArrayList<MsgInfo> vMsgInfos = null;
    public int svrip = 0;
    public byte[] mPreviews = null;
    public int wUserActive = 0;
    static ArrayList<MsgInfo> cache_vMsgInfos;

    public SvcReqPushMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lUin, 0);
        os.write(uMsgTime, 1);
        if (vMsgInfos != null) {
            os.write(vMsgInfos, 2);
        }
        os.write(svrip, 3);
        if (mPreviews != null) {
            os.write(mPreviews, 4);
        }
        os.write(wUserActive, 5);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        lUin = is.read(lUin, 0, false);
        uMsgTime = is.read(uMsgTime, 1, false);
        if (cache_vMsgInfos == null) {
            cache_vMsgInfos = new ArrayList<MsgInfo>();
            cache_vMsgInfos.add(new MsgInfo());
        }
        vMsgInfos = (ArrayList<MsgInfo>) is.read(cache_vMsgInfos, 2, false);
        svrip = is.read(svrip, 3, false);
        mPreviews = is.read(mPreviews, 4, false);
        wUserActive = is.read(wUserActive, 5, false);
    }
}
