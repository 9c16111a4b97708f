package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GroupFilterInfo extends JceStruct {
    public long lGroupCode = 0L;
    public byte cOp = 0;

    public GroupFilterInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lGroupCode, 0);
        os.write(cOp, 1);
    }

    public void readFrom(JceInputStream is) {
        lGroupCode = is.read(lGroupCode, 0, false);
        cOp = is.read(cOp, 1, false);
    }
}
