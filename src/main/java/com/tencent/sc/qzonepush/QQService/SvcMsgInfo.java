package com.tencent.sc.qzonepush.QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

public final class SvcMsgInfo extends JceStruct {
    public long lFromUin = 0L;
    public int iMsgType = 0;
    public Map<String, byte[]> msgByteInfos = null;
    static Map<String, byte[]> cache_msgByteInfos;

    public SvcMsgInfo() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(lFromUin, 0);
        os.write(iMsgType, 1);
        if (msgByteInfos != null) {
            os.write(msgByteInfos, 2);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        lFromUin = is.read(lFromUin, 0, false);
        iMsgType = is.read(iMsgType, 1, false);
        if (cache_msgByteInfos == null) {
            cache_msgByteInfos = new HashMap<String, byte[]>();
            cache_msgByteInfos.put("", new byte[0]);
        }
        msgByteInfos = (Map<String, byte[]>) is.read(cache_msgByteInfos, 2, false);
    }
}
