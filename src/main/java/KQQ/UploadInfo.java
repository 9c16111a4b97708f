package KQQ;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UploadInfo extends JceStruct {
    public long lAppID = 0L;
    public long lFromMID = 0L;
    public long lToMID = 0L;
    public short shType = 0;
    public byte[] vSignature = null;

    public UploadInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lAppID, 0);
        os.write(lFromMID, 1);
        os.write(lToMID, 2);
        os.write(shType, 3);
        if (vSignature != null) {
            os.write(vSignature, 4);
        }
    }

    public void readFrom(JceInputStream is) {
        lAppID = is.read(lAppID, 0, false);
        lFromMID = is.read(lFromMID, 1, false);
        lToMID = is.read(lToMID, 2, false);
        shType = is.read(shType, 3, false);
        vSignature = is.read(vSignature, 4, false);
    }
}
