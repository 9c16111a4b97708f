package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GroupInfo extends JceStruct {
    public long lGroupCode = 0L;
    public long lGroupSeq = 0L;
    public long lMemberSeq = 0L;

    public GroupInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lGroupCode, 0);
        os.write(lGroupSeq, 1);
        os.write(lMemberSeq, 2);
    }

    public void readFrom(JceInputStream is) {
        lGroupCode = is.read(lGroupCode, 0, false);
        lGroupSeq = is.read(lGroupSeq, 1, false);
        lMemberSeq = is.read(lMemberSeq, 2, false);
    }
}
