package com.tencent.mobileqq.addfriend.ble;

/** Told by BLEClient of each advertising watch that a scan finds, once a scan. */
public interface BLEClientCallback {
    void onDeviceFound(BLEDevice device);
}
