package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SvcResponseSendVoiceReq extends JceStruct {
    public byte cReplyCode = 0;
    public byte cChannel = 0;
    public byte[] vMsg = null;

    public SvcResponseSendVoiceReq() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(cReplyCode, 0);
        os.write(cChannel, 1);
        if (vMsg != null) {
            os.write(vMsg, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        cReplyCode = is.read(cReplyCode, 0, false);
        cChannel = is.read(cChannel, 1, false);
        vMsg = is.read(vMsg, 2, false);
    }
}
