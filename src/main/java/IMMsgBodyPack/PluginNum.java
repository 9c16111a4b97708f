package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PluginNum extends JceStruct {
    public long dwID = 0L;
    public long dwNUm = 0L;
    public byte cFlag = 0;

    public PluginNum() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(dwID, 0);
        os.write(dwNUm, 1);
        os.write(cFlag, 2);
    }

    public void readFrom(JceInputStream is) {
        dwID = is.read(dwID, 0, false);
        dwNUm = is.read(dwNUm, 1, false);
        cFlag = is.read(cFlag, 2, false);
    }
}
