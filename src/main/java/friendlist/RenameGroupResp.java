package friendlist;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RenameGroupResp extends JceStruct {
    public long dwToUin = 0L;
    public long dwSequence = 0L;
    public byte cGroupId = 0;
    public String sGroupName = "";

    public RenameGroupResp() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(dwToUin, 0);
        os.write(dwSequence, 1);
        os.write(cGroupId, 2);
        if (sGroupName != null) {
            os.write(sGroupName, 3);
        }
    }

    public void readFrom(JceInputStream is) {
        dwToUin = is.read(dwToUin, 0, false);
        dwSequence = is.read(dwSequence, 1, false);
        cGroupId = is.read(cGroupId, 2, false);
        sGroupName = is.read(sGroupName, 3, false);
    }
}
