package com.tencent.mobileqq.transfile;

/** The response of a transfer: the bytes received since the request (last) started. */
public class NetResp {
    public long receivedBytes;
}
