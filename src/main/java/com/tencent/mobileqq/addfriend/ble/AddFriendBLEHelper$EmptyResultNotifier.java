/*
 * Delivers an empty transfer string with extra byte 0 to the helper's current callback three times
 * in a row, so it needs a non-null callback when run.
 */
package com.tencent.mobileqq.addfriend.ble;

class AddFriendBLEHelper$EmptyResultNotifier implements Runnable {
    final AddFriendBLEHelper helper;

    AddFriendBLEHelper$EmptyResultNotifier(AddFriendBLEHelper helper) {
        this.helper = helper;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.helper.callback.onDeviceFound("", (byte) 0);
        this.helper.callback.onDeviceFound("", (byte) 0);
        this.helper.callback.onDeviceFound("", (byte) 0);
    }
}
