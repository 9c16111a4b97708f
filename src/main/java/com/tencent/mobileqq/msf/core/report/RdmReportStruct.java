/*
 * Holds one traffic report for a uin: a network flow value, a String-to-String parameter map and a
 * realEvent flag, encoded under JCE tags 1 to 4. writeTo and readFrom use the same tag numbers,
 * and every field is read as required, so a stream lacking any of the four tags fails to decode.
 */
package com.tencent.mobileqq.msf.core.report;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 流量上传结构
 */
public final class RdmReportStruct extends JceStruct {
    static Map cache_rdmParam;
    public String uin = "";
    public long actNetworkFlow = 0L;
    public Map rdmParam = null;
    public boolean realEvent = true;

    public RdmReportStruct() {
    }

    public RdmReportStruct(String uin, long actNetworkFlow, Map rdmParam, boolean realEvent) {
        this.uin = uin;
        this.actNetworkFlow = actNetworkFlow;
        this.rdmParam = rdmParam;
        this.realEvent = realEvent;
    }

    public void writeTo(JceOutputStream os) {
        os.write(this.uin, 1);
        os.write(this.actNetworkFlow, 2);
        os.write(this.rdmParam, 3);
        os.write(this.realEvent, 4);
    }


    public void readFrom(JceInputStream is) {
        this.uin = is.readString(1, true);
        this.actNetworkFlow = is.read(this.actNetworkFlow, 2, true);
        // The single entry serves only as a type template, telling the reader to decode String
        // keys and String values; it is created once and reused by every instance.
        if (cache_rdmParam == null) {
            cache_rdmParam = new HashMap();
            cache_rdmParam.put("", "");
        }
        this.rdmParam = ((Map) is.read(cache_rdmParam, 3, true));
        this.realEvent = is.read(this.realEvent, 4, true);
    }
}
