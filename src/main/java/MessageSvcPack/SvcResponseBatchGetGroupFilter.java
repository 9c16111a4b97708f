package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SvcResponseBatchGetGroupFilter extends JceStruct {
    public byte cReplyCode = 0;
    public ArrayList<GroupFilterInfo> vGroupFilterInfo = null;
    static ArrayList<GroupFilterInfo> cache_vGroupFilterInfo;

    public SvcResponseBatchGetGroupFilter() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        if (vGroupFilterInfo != null) {
            os.write(vGroupFilterInfo, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        if (cache_vGroupFilterInfo == null) {
            cache_vGroupFilterInfo = new ArrayList<GroupFilterInfo>();
            cache_vGroupFilterInfo.add(new GroupFilterInfo());
        }
        vGroupFilterInfo = (ArrayList<GroupFilterInfo>) is.read(cache_vGroupFilterInfo, 1, false);
    }
}
