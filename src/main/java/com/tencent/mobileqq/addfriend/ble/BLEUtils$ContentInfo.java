package com.tencent.mobileqq.addfriend.ble;

/** What a watch advertises: the transfer data (its account) and the extra byte (its state). */
public class BLEUtils$ContentInfo {
    public String transferData;
    public byte extra;
}
