package friendlist;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SimpleOnlineFriendInfo extends JceStruct {
    public long friendUin = 0L;
    public byte status = 0;
    public byte isMqqOnLine = 0;
    public byte sqqOnLineState = 0;
    public byte isIphoneOnline = 0;
    public byte detalStatusFlag = 0;
    public short iTermType = 0;

    public SimpleOnlineFriendInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(friendUin, 0);
        os.write(status, 1);
        os.write(isMqqOnLine, 2);
        os.write(sqqOnLineState, 3);
        os.write(isIphoneOnline, 4);
        os.write(detalStatusFlag, 5);
        os.write(iTermType, 6);
    }

    public void readFrom(JceInputStream is) {
        friendUin = is.read(friendUin, 0, false);
        status = is.read(status, 1, false);
        isMqqOnLine = is.read(isMqqOnLine, 2, false);
        sqqOnLineState = is.read(sqqOnLineState, 3, false);
        isIphoneOnline = is.read(isIphoneOnline, 4, false);
        detalStatusFlag = is.read(detalStatusFlag, 5, false);
        iTermType = is.read(iTermType, 6, false);
    }
}
