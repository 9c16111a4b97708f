package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TagInfo extends JceStruct {
    public long iTagId = 0L;
    public byte bType = 0;
    public String strContent = "";

    public TagInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(iTagId, 0);
        os.write(bType, 1);
        if (strContent != null) {
            os.write(strContent, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        iTagId = is.read(iTagId, 0, false);
        bType = is.read(bType, 1, false);
        strContent = is.read(strContent, 2, false);
    }
}
