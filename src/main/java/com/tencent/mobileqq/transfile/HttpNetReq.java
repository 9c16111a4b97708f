package com.tencent.mobileqq.transfile;

import java.util.HashMap;
import java.util.Map;

/** An HTTP request of a transfer: its headers and the byte it starts at. */
public class HttpNetReq extends NetReq {
    public long rangeOffset;
    public final Map<String, String> headers = new HashMap<String, String>();
}
