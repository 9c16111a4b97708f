package IMMsgBodyPack;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class MsgType0x210SubMsgType0x24 extends JceStruct {
    public ArrayList<PluginNum> vPluginNumList = null;
    static ArrayList<PluginNum> cache_vPluginNumList;

    public MsgType0x210SubMsgType0x24() {
    }

    public void writeTo(JceOutputStream os) {
        if (vPluginNumList != null) {
            os.write(vPluginNumList, 0);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_vPluginNumList == null) {
            cache_vPluginNumList = new ArrayList<PluginNum>();
            cache_vPluginNumList.add(new PluginNum());
        }
        vPluginNumList = (ArrayList<PluginNum>) is.read(cache_vPluginNumList, 0, false);
    }
}
