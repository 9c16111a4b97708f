package com.tencent.mobileqq.addfriend.ble;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

/**
 * A watch found by a scan: the manufacturer data that BLEServer advertises, its head under id
 * 65279 in the advertisement and any tail under 65534 in the scan response, read back into
 * contentInfo (null when it is not the app's data).
 */
public class BLEDevice {
    public final String address;
    public final BLEUtils$ContentInfo contentInfo;

    public BLEDevice(ScanResult scanResult) {
        this.address = scanResult.getDevice().getAddress();
        ScanRecord scanRecord = scanResult.getScanRecord();
        byte[] head = scanRecord.getManufacturerSpecificData(65279);
        byte[] tail = scanRecord.getManufacturerSpecificData(65534);
        byte[] data = head;
        if (head != null && tail != null) {
            data = new byte[head.length + tail.length];
            System.arraycopy(head, 0, data, 0, head.length);
            System.arraycopy(tail, 0, data, head.length, tail.length);
        }
        this.contentInfo = data == null ? null : BLEUtils.parseManufacturerData(data);
    }

    public boolean isValid() {
        return this.contentInfo != null && this.contentInfo.transferData != null;
    }
}
