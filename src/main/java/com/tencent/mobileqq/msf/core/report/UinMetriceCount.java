/*
 * Carries metric counters for one uin as two String-to-Long maps, a general one and a monthly one,
 * encoded under JCE tags 2 and 3 after the uin under tag 1. readFrom requires all three tags and
 * decodes each map against its own lazily created static template, so both maps come back with
 * String keys and Long values.
 */
package com.tencent.mobileqq.msf.core.report;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 uin 统计的指标计数结构
 */
public final class UinMetriceCount extends JceStruct {
    static Map cache_metriceCount;
    static Map cache_monthMetriceCount;
    public String uin = "";
    public Map metriceCount = null;
    public Map monthMetriceCount = null;

    public UinMetriceCount() {
    }

    public UinMetriceCount(String uin, Map metriceCount, Map monthMetriceCount) {
        this.uin = uin;
        this.metriceCount = metriceCount;
        this.monthMetriceCount = monthMetriceCount;
    }

    public void writeTo(JceOutputStream os) {
        os.write(this.uin, 1);
        os.write(this.metriceCount, 2);
        os.write(this.monthMetriceCount, 3);
    }

    public void readFrom(JceInputStream is) {
        this.uin = is.readString(1, true);
        // Each template holds one entry whose String key and Long value only give the reader the
        // map's types; it is built on first read and shared afterwards.
        if (cache_metriceCount == null) {
            cache_metriceCount = new HashMap();
            Long zero = Long.valueOf(0L);
            cache_metriceCount.put("", zero);
        }
        this.metriceCount = ((Map) is.read(cache_metriceCount, 2, true));
        if (cache_monthMetriceCount == null) {
            cache_monthMetriceCount = new HashMap();
            Long zero = Long.valueOf(0L);
            cache_monthMetriceCount.put("", zero);
        }
        this.monthMetriceCount = ((Map) is.read(cache_monthMetriceCount, 3, true));
    }
}
