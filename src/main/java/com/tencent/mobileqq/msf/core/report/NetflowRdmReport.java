/*
 * Wraps a list of RdmReportStruct records as a JCE struct, written and read under tag 1, where the
 * required list is decoded against a lazily built static prototype.
 */
package com.tencent.mobileqq.msf.core.report;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 网络流量上传结构
 */
public final class NetflowRdmReport extends JceStruct {
    static ArrayList cache_rdmReportStructs;
    public ArrayList rdmReportStructs = null;

    public NetflowRdmReport() {
    }

    public NetflowRdmReport(ArrayList rdmReportStructs) {
        this.rdmReportStructs = rdmReportStructs;
    }

    public void writeTo(JceOutputStream os) {
        os.write(this.rdmReportStructs, 1);
    }

    public void readFrom(JceInputStream is) {
        // The static list is built once and shared by all instances; its single RdmReportStruct
        // tells the reader what element type to decode.
        if (cache_rdmReportStructs == null) {
            cache_rdmReportStructs = new ArrayList();
            RdmReportStruct struct = new RdmReportStruct();
            cache_rdmReportStructs.add(struct);
        }
        this.rdmReportStructs = ((ArrayList) is.read(cache_rdmReportStructs, 1, true));
    }
}
