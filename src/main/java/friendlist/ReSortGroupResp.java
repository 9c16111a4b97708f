package friendlist;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReSortGroupResp extends JceStruct {
    public long dwToUin = 0L;
    public long dwSequence = 0L;

    public ReSortGroupResp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(dwToUin, 0);
        os.write(dwSequence, 1);
    }

    public void readFrom(JceInputStream is) {
        dwToUin = is.read(dwToUin, 0, false);
        dwSequence = is.read(dwSequence, 1, false);
    }
}
