package PushNotifyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SvcRequestPushReadedNotify extends JceStruct {
    public ArrayList<C2CMsgReadedNotify> vC2CReadedNotify = null;
    public ArrayList<GroupMsgReadedNotify> vGroupReadedNotify = null;
    public ArrayList<DisMsgReadedNotify> vDisReadedNotify = null;
    static ArrayList<C2CMsgReadedNotify> cache_vC2CReadedNotify;
    static ArrayList<GroupMsgReadedNotify> cache_vGroupReadedNotify;
    static ArrayList<DisMsgReadedNotify> cache_vDisReadedNotify;

    public SvcRequestPushReadedNotify() {
    }

    public void writeTo(JceOutputStream os) {
        if (vC2CReadedNotify != null) {
            os.write(vC2CReadedNotify, 0);
        }
        if (vGroupReadedNotify != null) {
            os.write(vGroupReadedNotify, 1);
        }
        if (vDisReadedNotify != null) {
            os.write(vDisReadedNotify, 2);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_vC2CReadedNotify == null) {
            cache_vC2CReadedNotify = new ArrayList<C2CMsgReadedNotify>();
            cache_vC2CReadedNotify.add(new C2CMsgReadedNotify());
        }
        vC2CReadedNotify = (ArrayList<C2CMsgReadedNotify>) is.read(cache_vC2CReadedNotify, 0, false);
        if (cache_vGroupReadedNotify == null) {
            cache_vGroupReadedNotify = new ArrayList<GroupMsgReadedNotify>();
            cache_vGroupReadedNotify.add(new GroupMsgReadedNotify());
        }
        vGroupReadedNotify = (ArrayList<GroupMsgReadedNotify>) is.read(cache_vGroupReadedNotify, 1, false);
        if (cache_vDisReadedNotify == null) {
            cache_vDisReadedNotify = new ArrayList<DisMsgReadedNotify>();
            cache_vDisReadedNotify.add(new DisMsgReadedNotify());
        }
        vDisReadedNotify = (ArrayList<DisMsgReadedNotify>) is.read(cache_vDisReadedNotify, 2, false);
    }
}
