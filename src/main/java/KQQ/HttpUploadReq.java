package KQQ;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class HttpUploadReq extends JceStruct {
    public byte[] vEncryptUploadInfo = null;
    public byte[] vFileData = null;

    public HttpUploadReq() {
    }

    public void writeTo(JceOutputStream os) {
        if (vEncryptUploadInfo != null) {
            os.write(vEncryptUploadInfo, 0);
        }
        if (vFileData != null) {
            os.write(vFileData, 1);
        }
    }

    public void readFrom(JceInputStream is) {
        vEncryptUploadInfo = is.read(vEncryptUploadInfo, 0, false);
        vFileData = is.read(vFileData, 1, false);
    }
}
