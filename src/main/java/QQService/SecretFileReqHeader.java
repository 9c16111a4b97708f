package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SecretFileReqHeader extends JceStruct {
    public long lUin = 0L;

    public SecretFileReqHeader() {
    }

    public SecretFileReqHeader(long lUin) {
        this.lUin = lUin;
    }

    public void writeTo(JceOutputStream os) {
        os.write(lUin, 0);
    }

    public void readFrom(JceInputStream is) {
        lUin = is.read(lUin, 0, false);
    }
}
