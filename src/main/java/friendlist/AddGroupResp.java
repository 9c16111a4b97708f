package friendlist;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddGroupResp extends JceStruct {
    public long dwToUin = 0L;
    public long dwSequence = 0L;
    public byte cGroupId = 0;
    public byte cSortId = 0;

    public AddGroupResp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(dwToUin, 0);
        os.write(dwSequence, 1);
        os.write(cGroupId, 2);
        os.write(cSortId, 3);
    }

    public void readFrom(JceInputStream is) {
        dwToUin = is.read(dwToUin, 0, false);
        dwSequence = is.read(dwSequence, 1, false);
        cGroupId = is.read(cGroupId, 2, false);
        cSortId = is.read(cSortId, 3, false);
    }
}
