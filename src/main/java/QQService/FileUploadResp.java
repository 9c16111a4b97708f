package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FileUploadResp extends JceStruct {
    public int nRetCode = 0;
    public boolean isFileExist = false;
    public long uUploadIP = 0L;
    public short shUploadPort = 0;
    public String strFilePath = "";
    public byte[] vFileKey = null;
    public long nRangFrom = 0L;
    public int nPackSize = 0;

    public FileUploadResp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(nRetCode, 0);
        os.write(isFileExist, 1);
        os.write(uUploadIP, 2);
        os.write(shUploadPort, 3);
        if (strFilePath != null) {
            os.write(strFilePath, 4);
        }
        if (vFileKey != null) {
            os.write(vFileKey, 5);
        }
        os.write(nRangFrom, 6);
        os.write(nPackSize, 7);
    }

    public void readFrom(JceInputStream is) {
        nRetCode = is.read(nRetCode, 0, false);
        isFileExist = is.read(isFileExist, 1, false);
        uUploadIP = is.read(uUploadIP, 2, false);
        shUploadPort = is.read(shUploadPort, 3, false);
        strFilePath = is.read(strFilePath, 4, false);
        vFileKey = is.read(vFileKey, 5, false);
        nRangFrom = is.read(nRangFrom, 6, false);
        nPackSize = is.read(nPackSize, 7, false);
    }
}
