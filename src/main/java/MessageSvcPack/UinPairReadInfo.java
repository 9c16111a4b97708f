package MessageSvcPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UinPairReadInfo extends JceStruct {
    public long lPeerUin = 0L;
    public long lLastReadTime = 0L;

    public UinPairReadInfo() {
    }

    public UinPairReadInfo(long lPeerUin, long lLastReadTime) {
        this.lPeerUin = lPeerUin;
        this.lLastReadTime = lLastReadTime;
    }

    public void writeTo(JceOutputStream os) {
        os.write(lPeerUin, 0);
        os.write(lLastReadTime, 1);
    }

    public void readFrom(JceInputStream is) {
        lPeerUin = is.read(lPeerUin, 0, false);
        lLastReadTime = is.read(lLastReadTime, 1, false);
    }
}
