package NS_MOBILE_OPERATION;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class operation_delcomment_rsp extends JceStruct {
    public int iRet = 0;
    public String strErrMsg = "";

    public operation_delcomment_rsp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(iRet, 0);
        if (strErrMsg != null) {
            os.write(strErrMsg, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        iRet = is.read(iRet, 0, false);
        strErrMsg = is.read(strErrMsg, 1, false);
    }
}
