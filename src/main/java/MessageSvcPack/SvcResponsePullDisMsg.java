package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SvcResponsePullDisMsg extends JceStruct {
    public byte cReplyCode = 0;
    public long lDisUin = 0L;
    public long lReturnBeginSeq = 0L;
    public long lReturnEndSeq = 0L;
    public long dwLastInfoSeq = 0L;
    public long dwLastGetTime = 0L;
    public ArrayList<stConfMsgRecord> vMsgs = null;
    static ArrayList<stConfMsgRecord> cache_vMsgs;

    public SvcResponsePullDisMsg() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        os.write(lDisUin, 1);
        os.write(lReturnBeginSeq, 2);
        os.write(lReturnEndSeq, 3);
        os.write(dwLastInfoSeq, 4);
        os.write(dwLastGetTime, 5);
        if (vMsgs != null) {
            os.write(vMsgs, 6);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        lDisUin = is.read(lDisUin, 1, false);
        lReturnBeginSeq = is.read(lReturnBeginSeq, 2, false);
        lReturnEndSeq = is.read(lReturnEndSeq, 3, false);
        dwLastInfoSeq = is.read(dwLastInfoSeq, 4, false);
        dwLastGetTime = is.read(dwLastGetTime, 5, false);
        if (cache_vMsgs == null) {
            cache_vMsgs = new ArrayList<stConfMsgRecord>();
            cache_vMsgs.add(new stConfMsgRecord());
        }
        vMsgs = (ArrayList<stConfMsgRecord>) is.read(cache_vMsgs, 6, false);
    }
}
