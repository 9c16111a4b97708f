/*
 * Filters platform scan results down to new devices that carry manufacturer data under id 65279
 * and a non-empty parsed transfer string. It records each accepted address in the client's shared
 * set and hands the parsed BLEDevice to the client's current callback.
 */
package com.tencent.mobileqq.addfriend.ble;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

import com.tencent.qphone.base.util.QLog;

class BLEClient$DeviceScanCallback extends ScanCallback {
    final BLEClient client;

    BLEClient$DeviceScanCallback(BLEClient client) {
        this.client = client;
    }

    @Override // android.bluetooth.le.ScanCallback
    public void onScanResult(int callbackType, ScanResult scanResult) {
        if (scanResult != null && scanResult.getScanRecord() != null) {
            // each device is reported only once per scan
            if (this.client.foundAddresses.contains(scanResult.getDevice().getAddress())) {
                return;
            }
            // Results without this manufacturer entry are dropped before any parsing.
            if (scanResult.getScanRecord().getManufacturerSpecificData(65279) == null) {
                return;
            }
            BLEDevice device = new BLEDevice(scanResult);
            if (device.isValid()) {
                if (!TextUtils.isEmpty(device.contentInfo.transferData)) {
                    // Only accepted devices are recorded, so a device with empty or invalid data
                    // is parsed again on each later result.
                    this.client.foundAddresses.add(scanResult.getDevice().getAddress());
                    if (this.client.callback != null) {
                        this.client.callback.onDeviceFound(device);
                    }
                } else {
                    QLog.i(BLEClient.logTag, 1, "onScanResult device.transfer data empty");
                }
            }
        }
    }
}
