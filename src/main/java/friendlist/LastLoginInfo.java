package friendlist;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LastLoginInfo extends JceStruct {
    public long dwFriendUin = 0L;
    public long dwClient = 0L;
    public long dwLastLoginType = 0L;

    public LastLoginInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(dwFriendUin, 0);
        os.write(dwClient, 1);
        os.write(dwLastLoginType, 2);
    }

    public void readFrom(JceInputStream is) {
        dwFriendUin = is.read(dwFriendUin, 0, false);
        dwClient = is.read(dwClient, 1, false);
        dwLastLoginType = is.read(dwLastLoginType, 2, false);
    }
}
