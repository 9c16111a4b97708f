package AccostSvc;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class RespGetBlackList extends JceStruct {
    public RespHeader stHeader = null;
    public ArrayList<Long> vBlackListUin = null;
    public long lNextMid = 0L;
    static RespHeader cache_stHeader;
    static ArrayList<Long> cache_vBlackListUin;

    public RespGetBlackList() {
    }

    public void writeTo(JceOutputStream os) {
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        if (vBlackListUin != null) {
            os.write(vBlackListUin, 1);
        }
        os.write(lNextMid, 2);
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_stHeader == null) {
            cache_stHeader = new RespHeader();
        }
        stHeader = (RespHeader) is.read(cache_stHeader, 0, false);
        if (cache_vBlackListUin == null) {
            cache_vBlackListUin = new ArrayList<Long>();
            cache_vBlackListUin.add(0L);
        }
        vBlackListUin = (ArrayList<Long>) is.read(cache_vBlackListUin, 1, false);
        lNextMid = is.read(lNextMid, 2, false);
    }
}
