package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SvcResponseGetMsgV2 extends JceStruct {
    public byte cReplyCode = 0;
    public byte cMoreMsg = 0;
    public byte[] vCookies = null;
    public byte cSyncFlag = 0;
    public ArrayList<AccostMsg> vAccostMsg = null;
    public ArrayList<UinPairMsg> vUinPairMsg = null;
    public long uMsgTime = 0L;
    public byte[] vSyncCookie = null;
    static ArrayList<AccostMsg> cache_vAccostMsg;
    static ArrayList<UinPairMsg> cache_vUinPairMsg;

    public SvcResponseGetMsgV2() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        os.write(cMoreMsg, 1);
        if (vCookies != null) {
            os.write(vCookies, 2);
        }
        os.write(cSyncFlag, 3);
        if (vAccostMsg != null) {
            os.write(vAccostMsg, 4);
        }
        if (vUinPairMsg != null) {
            os.write(vUinPairMsg, 5);
        }
        os.write(uMsgTime, 6);
        if (vSyncCookie != null) {
            os.write(vSyncCookie, 7);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        cMoreMsg = is.read(cMoreMsg, 1, false);
        vCookies = is.read(vCookies, 2, false);
        cSyncFlag = is.read(cSyncFlag, 3, false);
        if (cache_vAccostMsg == null) {
            cache_vAccostMsg = new ArrayList<AccostMsg>();
            cache_vAccostMsg.add(new AccostMsg());
        }
        vAccostMsg = (ArrayList<AccostMsg>) is.read(cache_vAccostMsg, 4, false);
        if (cache_vUinPairMsg == null) {
            cache_vUinPairMsg = new ArrayList<UinPairMsg>();
            cache_vUinPairMsg.add(new UinPairMsg());
        }
        vUinPairMsg = (ArrayList<UinPairMsg>) is.read(cache_vUinPairMsg, 5, false);
        uMsgTime = is.read(uMsgTime, 6, false);
        vSyncCookie = is.read(vSyncCookie, 7, false);
    }
}
