package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class Type_1_QQDataTextMsg extends JceStruct {
    public ArrayList<MsgType0x210SubMsgType0x13_MsgItem> msg_item = null;
    static ArrayList<MsgType0x210SubMsgType0x13_MsgItem> cache_msg_item;

    public Type_1_QQDataTextMsg() {
    }

    public void writeTo(JceOutputStream os) {
        if (msg_item != null) {
            os.write(msg_item, 0);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_msg_item == null) {
            cache_msg_item = new ArrayList<MsgType0x210SubMsgType0x13_MsgItem>();
            cache_msg_item.add(new MsgType0x210SubMsgType0x13_MsgItem());
        }
        msg_item = (ArrayList<MsgType0x210SubMsgType0x13_MsgItem>) is.read(cache_msg_item, 0, false);
    }
}
