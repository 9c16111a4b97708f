package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TransFileInfo extends JceStruct {
    public long lUIN = 0L;
    public byte cFileType = 0;
    public byte cType = 0;
    public String strFileName = "";
    public String strUuid = "";
    public long uFileSize = 0L;
    public byte[] vPartMd5 = null;
    public byte[] vTriMd5 = null;
    public long uIP = 0L;
    public short shPort = 0;
    /** The address of the file's upload or download, made on this side from the server's answer; not sent. */
    public String strUrl = "";

    public TransFileInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lUIN, 0);
        os.write(cFileType, 1);
        os.write(cType, 2);
        if (strFileName != null) {
            os.write(strFileName, 3);
        }
        if (strUuid != null) {
            os.write(strUuid, 4);
        }
        os.write(uFileSize, 5);
        if (vPartMd5 != null) {
            os.write(vPartMd5, 6);
        }
        if (vTriMd5 != null) {
            os.write(vTriMd5, 7);
        }
        os.write(uIP, 8);
        os.write(shPort, 9);
    }

    public void readFrom(JceInputStream is) {
        lUIN = is.read(lUIN, 0, false);
        cFileType = is.read(cFileType, 1, false);
        cType = is.read(cType, 2, false);
        strFileName = is.read(strFileName, 3, false);
        strUuid = is.read(strUuid, 4, false);
        uFileSize = is.read(uFileSize, 5, false);
        vPartMd5 = is.read(vPartMd5, 6, false);
        vTriMd5 = is.read(vTriMd5, 7, false);
        uIP = is.read(uIP, 8, false);
        shPort = is.read(shPort, 9, false);
    }
}
