package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SvcResponseGetRoamMsg extends JceStruct {
    public byte cReplyCode = 0;
    public long lUin = 0L;
    public long lPeerUin = 0L;
    public long lResLastMsgTime = 0L;
    public long lRandom = 0L;
    public String strResult = "";
    public ArrayList<MsgRecord> vMsgs = null;
    static ArrayList<MsgRecord> cache_vMsgs;

    public SvcResponseGetRoamMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        os.write(lUin, 1);
        os.write(lPeerUin, 2);
        os.write(lResLastMsgTime, 3);
        os.write(lRandom, 4);
        if (strResult != null) {
            os.write(strResult, 5);
        }
        if (vMsgs != null) {
            os.write(vMsgs, 6);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        lUin = is.read(lUin, 1, false);
        lPeerUin = is.read(lPeerUin, 2, false);
        lResLastMsgTime = is.read(lResLastMsgTime, 3, false);
        lRandom = is.read(lRandom, 4, false);
        strResult = is.read(strResult, 5, false);
        if (cache_vMsgs == null) {
            cache_vMsgs = new ArrayList<MsgRecord>();
            cache_vMsgs.add(new MsgRecord());
        }
        vMsgs = (ArrayList<MsgRecord>) is.read(cache_vMsgs, 6, false);
    }
}
