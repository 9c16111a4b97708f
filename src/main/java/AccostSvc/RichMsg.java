package AccostSvc;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class RichMsg extends JceStruct {
    public ArrayList<MsgItem> VecMsg = null;
    public String sAction = "";
    public UserInfo stSender = null;
    static ArrayList<MsgItem> cache_VecMsg;
    static UserInfo cache_stSender;

    public RichMsg() {
    }

    public void writeTo(JceOutputStream os) {
        if (VecMsg != null) {
            os.write(VecMsg, 0);
        }
        if (sAction != null) {
            os.write(sAction, 1);
        }
        if (stSender != null) {
            os.write(stSender, 2);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_VecMsg == null) {
            cache_VecMsg = new ArrayList<MsgItem>();
            cache_VecMsg.add(new MsgItem());
        }
        VecMsg = (ArrayList<MsgItem>) is.read(cache_VecMsg, 0, false);
        sAction = is.read(sAction, 1, false);
        if (cache_stSender == null) {
            cache_stSender = new UserInfo();
        }
        stSender = (UserInfo) is.read(cache_stSender, 2, false);
    }
}
