/*
 * Relays each valid scanned device from the BLE client to the helper's discovery callback,
 * unpacking the device's parsed transfer string and extra byte into separate arguments.
 */
package com.tencent.mobileqq.addfriend.ble;

class AddFriendBLEHelper$DeviceFoundForwarder implements BLEClientCallback {
    final AddFriendBLEHelper helper;

    AddFriendBLEHelper$DeviceFoundForwarder(AddFriendBLEHelper helper) {
        this.helper = helper;
    }

    @Override // com.tencent.mobileqq.addfriend.ble.BLEClientCallback
    public void onDeviceFound(BLEDevice device) {
        if (!device.isValid()) {
            return;
        }
        this.helper.callback.onDeviceFound(device.contentInfo.transferData, device.contentInfo.extra);
    }
}
