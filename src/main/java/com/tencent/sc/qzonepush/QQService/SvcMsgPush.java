package com.tencent.sc.qzonepush.QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

public final class SvcMsgPush extends JceStruct {
    public ArrayList<SvcMsgInfo> vecMsgInfos = null;
    static ArrayList<SvcMsgInfo> cache_vecMsgInfos;

    public SvcMsgPush() {
    }

    public void writeTo(JceOutputStream os) {
        if (vecMsgInfos != null) {
            os.write(vecMsgInfos, 0);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        if (cache_vecMsgInfos == null) {
            cache_vecMsgInfos = new ArrayList<SvcMsgInfo>();
            cache_vecMsgInfos.add(new SvcMsgInfo());
        }
        vecMsgInfos = (ArrayList<SvcMsgInfo>) is.read(cache_vecMsgInfos, 0, false);
    }
}
