package com.tencent.mobileqq.transfile;

/** A request of a transfer: its address. */
public class NetReq {
    public String url;
}
