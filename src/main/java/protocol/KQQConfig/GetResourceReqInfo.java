package protocol.KQQConfig;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetResourceReqInfo extends JceStruct {
    public long uiResID = 0L;
    public String strPkgName = "";
    public long uiCurVer = 0L;
    public short sResType = 0;
    public short sLanType = 0;
    public short sReqType = 0;

    public GetResourceReqInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(uiResID, 0);
        if (strPkgName != null) {
            os.write(strPkgName, 1);
        }
        os.write(uiCurVer, 2);
        os.write(sResType, 3);
        os.write(sLanType, 4);
        os.write(sReqType, 5);
    }

    public void readFrom(JceInputStream is) {
        uiResID = is.read(uiResID, 0, false);
        strPkgName = is.read(strPkgName, 1, false);
        uiCurVer = is.read(uiCurVer, 2, false);
        sResType = is.read(sResType, 3, false);
        sLanType = is.read(sLanType, 4, false);
        sReqType = is.read(sReqType, 5, false);
    }
}
