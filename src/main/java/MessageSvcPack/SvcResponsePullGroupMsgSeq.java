package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SvcResponsePullGroupMsgSeq extends JceStruct {
    public byte cReplyCode = 0;
    public ArrayList<GroupInfo> vGroupInfo = null;
    static ArrayList<GroupInfo> cache_vGroupInfo;

    public SvcResponsePullGroupMsgSeq() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        if (vGroupInfo != null) {
            os.write(vGroupInfo, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        if (cache_vGroupInfo == null) {
            cache_vGroupInfo = new ArrayList<GroupInfo>();
            cache_vGroupInfo.add(new GroupInfo());
        }
        vGroupInfo = (ArrayList<GroupInfo>) is.read(cache_vGroupInfo, 1, false);
    }
}
