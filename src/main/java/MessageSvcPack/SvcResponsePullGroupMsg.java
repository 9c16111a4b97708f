package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SvcResponsePullGroupMsg extends JceStruct {
    public byte cReplyCode = 0;
    public long lGroupCode = 0L;
    public long lReturnBeginSeq = 0L;
    public long lReturnEndSeq = 0L;
    public ArrayList<stGroupMsgRecord> vMsgs = null;
    public Map<String, String> mGroupNick = null;
    static ArrayList<stGroupMsgRecord> cache_vMsgs;
    static Map<String, String> cache_mGroupNick;

    public SvcResponsePullGroupMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        os.write(lGroupCode, 1);
        os.write(lReturnBeginSeq, 2);
        os.write(lReturnEndSeq, 3);
        if (vMsgs != null) {
            os.write(vMsgs, 4);
        }
        if (mGroupNick != null) {
            os.write(mGroupNick, 5);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        lGroupCode = is.read(lGroupCode, 1, false);
        lReturnBeginSeq = is.read(lReturnBeginSeq, 2, false);
        lReturnEndSeq = is.read(lReturnEndSeq, 3, false);
        if (cache_vMsgs == null) {
            cache_vMsgs = new ArrayList<stGroupMsgRecord>();
            cache_vMsgs.add(new stGroupMsgRecord());
        }
        vMsgs = (ArrayList<stGroupMsgRecord>) is.read(cache_vMsgs, 4, false);
        if (cache_mGroupNick == null) {
            cache_mGroupNick = new HashMap<String, String>();
            cache_mGroupNick.put("", "");
        }
        mGroupNick = (Map<String, String>) is.read(cache_mGroupNick, 5, false);
    }
}
