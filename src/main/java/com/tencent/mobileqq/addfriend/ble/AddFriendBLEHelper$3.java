package com.tencent.mobileqq.addfriend.ble;

class AddFriendBLEHelper$3 implements Runnable {
    final AddFriendBLEHelper helper;

    AddFriendBLEHelper$3(AddFriendBLEHelper helper) {
        this.helper = helper;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.helper.callback.onDeviceFound("", (byte) 0);
        this.helper.callback.onDeviceFound("", (byte) 0);
        this.helper.callback.onDeviceFound("", (byte) 0);
    }
}
