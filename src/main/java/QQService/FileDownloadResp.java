package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FileDownloadResp extends JceStruct {
    public int nRetCode = 0;
    public long uDownloadIP = 0L;
    public short shDownloadPort = 0;
    public byte[] vDownloadURL = null;

    public FileDownloadResp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(nRetCode, 0);
        os.write(uDownloadIP, 1);
        os.write(shDownloadPort, 2);
        if (vDownloadURL != null) {
            os.write(vDownloadURL, 3);
        }
    }

    public void readFrom(JceInputStream is) {
        nRetCode = is.read(nRetCode, 0, false);
        uDownloadIP = is.read(uDownloadIP, 1, false);
        shDownloadPort = is.read(shDownloadPort, 2, false);
        vDownloadURL = is.read(vDownloadURL, 3, false);
    }
}
