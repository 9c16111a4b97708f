package com.tencent.mobileqq.addfriend.ble;

class AddFriendBLEHelper$2 implements Runnable {
    final AddFriendBLEHelper helper;

    AddFriendBLEHelper$2(AddFriendBLEHelper helper) {
        this.helper = helper;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.helper.stopDiscovery();
    }
}
