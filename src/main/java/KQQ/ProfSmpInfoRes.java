package KQQ;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ProfSmpInfoRes extends JceStruct {
    public long dwUin = 0L;
    public short wFace = 0;
    public byte cSex = 0;
    public short wAge = 0;
    public String strNick = "";
    public String sProvince = "";
    public String sCity = "";

    public ProfSmpInfoRes() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(dwUin, 0);
        os.write(wFace, 1);
        os.write(cSex, 2);
        os.write(wAge, 3);
        if (strNick != null) {
            os.write(strNick, 4);
        }
        if (sProvince != null) {
            os.write(sProvince, 5);
        }
        if (sCity != null) {
            os.write(sCity, 6);
        }
    }

    public void readFrom(JceInputStream is) {
        dwUin = is.read(dwUin, 0, false);
        wFace = is.read(wFace, 1, false);
        cSex = is.read(cSex, 2, false);
        wAge = is.read(wAge, 3, false);
        strNick = is.read(strNick, 4, false);
        sProvince = is.read(sProvince, 5, false);
        sCity = is.read(sCity, 6, false);
    }
}
