package NearbyGroup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GroupInfo extends JceStruct {
    public long lCode = 0L;
    public String strName = "";
    public int iFaceId = 0;
    public String strLocation = "";
    public String strIntro = "";
    public int iMemberCnt = 0;
    public boolean bAlive = false;

    public GroupInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lCode, 0);
        if (strName != null) {
            os.write(strName, 1);
        }
        os.write(iFaceId, 2);
        if (strLocation != null) {
            os.write(strLocation, 3);
        }
        if (strIntro != null) {
            os.write(strIntro, 4);
        }
        os.write(iMemberCnt, 5);
        os.write(bAlive, 6);
    }

    public void readFrom(JceInputStream is) {
        lCode = is.read(lCode, 0, false);
        strName = is.read(strName, 1, false);
        iFaceId = is.read(iFaceId, 2, false);
        strLocation = is.read(strLocation, 3, false);
        strIntro = is.read(strIntro, 4, false);
        iMemberCnt = is.read(iMemberCnt, 5, false);
        bAlive = is.read(bAlive, 6, false);
    }
}
