package friendlist;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DelGroupResp extends JceStruct {
    public long dwToUin = 0L;
    public long dwSequence = 0L;
    public byte cGroupid = 0;

    public DelGroupResp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(dwToUin, 0);
        os.write(dwSequence, 1);
        os.write(cGroupid, 2);
    }

    public void readFrom(JceInputStream is) {
        dwToUin = is.read(dwToUin, 0, false);
        dwSequence = is.read(dwSequence, 1, false);
        cGroupid = is.read(cGroupid, 2, false);
    }
}
