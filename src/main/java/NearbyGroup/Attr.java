package NearbyGroup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Attr extends JceStruct {
    public String strImei = "";
    public String strImsi = "";
    public String strPhonenum = "";

    public Attr() {
    }

    public Attr(String strImei, String strImsi, String strPhonenum) {
        this.strImei = strImei;
        this.strImsi = strImsi;
        this.strPhonenum = strPhonenum;
    }

    public void writeTo(JceOutputStream os) {
        if (strImei != null) {
            os.write(strImei, 0);
        }
        if (strImsi != null) {
            os.write(strImsi, 1);
        }
        if (strPhonenum != null) {
            os.write(strPhonenum, 2);
        }
    }

    public void readFrom(JceInputStream is) {
        strImei = is.read(strImei, 0, false);
        strImsi = is.read(strImsi, 1, false);
        strPhonenum = is.read(strPhonenum, 2, false);
    }
}
