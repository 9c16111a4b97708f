package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SecretFileStatus extends JceStruct {
    public int eType = 0;

    public SecretFileStatus() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(eType, 0);
    }

    public void readFrom(JceInputStream is) {
        eType = is.read(eType, 0, false);
    }
}
