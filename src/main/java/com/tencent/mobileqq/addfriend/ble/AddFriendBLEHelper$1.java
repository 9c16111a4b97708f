package com.tencent.mobileqq.addfriend.ble;

class AddFriendBLEHelper$1 implements BLEClientCallback {
    final AddFriendBLEHelper helper;

    AddFriendBLEHelper$1(AddFriendBLEHelper helper) {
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
