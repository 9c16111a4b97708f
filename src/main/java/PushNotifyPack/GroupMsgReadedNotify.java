package PushNotifyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GroupMsgReadedNotify extends JceStruct {
    public long lGroupCode = 0L;
    public long lMemberSeq = 0L;

    public GroupMsgReadedNotify() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lGroupCode, 0);
        os.write(lMemberSeq, 1);
    }

    public void readFrom(JceInputStream is) {
        lGroupCode = is.read(lGroupCode, 0, false);
        lMemberSeq = is.read(lMemberSeq, 1, false);
    }
}
