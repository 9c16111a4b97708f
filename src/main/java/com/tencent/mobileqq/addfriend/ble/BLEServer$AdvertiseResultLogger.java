/*
 * Receives the asynchronous result of the advertise request and only logs it, so a return of 0
 * from startAdvertising means the request was issued, not that advertising began.
 */
package com.tencent.mobileqq.addfriend.ble;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import com.tencent.qphone.base.util.QLog;

class BLEServer$AdvertiseResultLogger extends AdvertiseCallback {
    final BLEServer server;

    BLEServer$AdvertiseResultLogger(BLEServer server) {
        this.server = server;
    }

    @Override // android.bluetooth.le.AdvertiseCallback
    public void onStartSuccess(AdvertiseSettings advertiseSettings) {
        QLog.i(BLEServer.logTag, 1, "BLE\u5e7f\u64ad\u5f00\u542f\u6210\u529f");
    }

    @Override // android.bluetooth.le.AdvertiseCallback
    public void onStartFailure(int errorCode) {
        QLog.i(BLEServer.logTag, 1, "" + errorCode);
    }
}
