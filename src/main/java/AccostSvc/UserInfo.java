package AccostSvc;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserInfo extends JceStruct {
    public long lMobileUin = 0L;
    public byte[] sig = null;
    public String nickname = "";

    public UserInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lMobileUin, 0);
        if (sig != null) {
            os.write(sig, 1);
        }
        if (nickname != null) {
            os.write(nickname, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        lMobileUin = is.read(lMobileUin, 0, false);
        sig = is.read(sig, 1, false);
        nickname = is.read(nickname, 2, false);
    }
}
