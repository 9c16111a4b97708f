package AccostSvc;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MsgItem extends JceStruct {
    public byte cType = 0;
    public byte[] MsgContent = null;

    public MsgItem() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cType, 0);
        if (MsgContent != null) {
            os.write(MsgContent, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        cType = is.read(cType, 0, false);
        MsgContent = is.read(MsgContent, 1, false);
    }
}
