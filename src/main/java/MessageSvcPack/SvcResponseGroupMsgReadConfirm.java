package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SvcResponseGroupMsgReadConfirm extends JceStruct {
    public byte cReplyCode = 0;

    public SvcResponseGroupMsgReadConfirm() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
    }

    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
    }
}
