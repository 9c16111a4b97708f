package SummaryCard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SearchInfo extends JceStruct {
    public long lUIN = 0L;
    public String strNick = "";
    public String strMobile = "";
    public byte bIsFriend = 0;
    public byte bInContact = 0;

    public SearchInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lUIN, 0);
        if (strNick != null) {
            os.write(strNick, 1);
        }
        if (strMobile != null) {
            os.write(strMobile, 2);
        }
        os.write(bIsFriend, 3);
        os.write(bInContact, 4);
    }

    public void readFrom(JceInputStream is) {
        lUIN = is.read(lUIN, 0, false);
        strNick = is.read(strNick, 1, false);
        strMobile = is.read(strMobile, 2, false);
        bIsFriend = is.read(bIsFriend, 3, false);
        bInContact = is.read(bInContact, 4, false);
    }
}
