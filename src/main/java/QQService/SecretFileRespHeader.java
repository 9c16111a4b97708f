package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SecretFileRespHeader extends JceStruct {
    public int iRet = 0;

    public SecretFileRespHeader() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(iRet, 0);
    }

    public void readFrom(JceInputStream is) {
        iRet = is.read(iRet, 0, false);
    }
}
