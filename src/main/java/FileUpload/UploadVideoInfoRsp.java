package FileUpload;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UploadVideoInfoRsp extends JceStruct {
    public String sVid = "";
    public int iBusiNessType = 0;
    public byte[] vBusiNessData = null;

    public UploadVideoInfoRsp() {
    }

    public void writeTo(JceOutputStream os) {
        if (sVid != null) {
            os.write(sVid, 0);
        }
        os.write(iBusiNessType, 1);
        if (vBusiNessData != null) {
            os.write(vBusiNessData, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        sVid = is.read(sVid, 0, false);
        iBusiNessType = is.read(iBusiNessType, 1, false);
        vBusiNessData = is.read(vBusiNessData, 2, false);
    }
}
