package SummaryCard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class RespSearch extends JceStruct {
    public ArrayList<SearchInfo> vRecords = null;
    public byte[] vSecureSig = null;
    static ArrayList<SearchInfo> cache_vRecords;

    public RespSearch() {
    }

    public void writeTo(JceOutputStream os) {
        if (vRecords != null) {
            os.write(vRecords, 0);
        }
        if (vSecureSig != null) {
            os.write(vSecureSig, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_vRecords == null) {
            cache_vRecords = new ArrayList<SearchInfo>();
            cache_vRecords.add(new SearchInfo());
        }
        vRecords = (ArrayList<SearchInfo>) is.read(cache_vRecords, 0, false);
        vSecureSig = is.read(vSecureSig, 1, false);
    }
}
