package unnamed;

import com.tencent.qqlite.app.MessageHandler;

/** The temp session of a c2c message: its uin type (1000 troop, 1005 wpa, 1008 public account) and troop. */
public class C2CTempInfo {
    public int uinType = -1;
    public long groupUin, groupCode;

    public C2CTempInfo(MessageHandler handler) {
    }

    public String toString() {
        return "uinType:" + uinType + ",groupUin:" + groupUin + ",groupCode:" + groupCode;
    }
}
