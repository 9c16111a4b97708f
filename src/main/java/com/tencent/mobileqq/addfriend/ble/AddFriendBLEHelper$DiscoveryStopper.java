/*
 * Timeout task that the helper posts after a successful start; running it ends advertising and
 * scanning through stopDiscovery.
 */
package com.tencent.mobileqq.addfriend.ble;

class AddFriendBLEHelper$DiscoveryStopper implements Runnable {
    final AddFriendBLEHelper helper;

    AddFriendBLEHelper$DiscoveryStopper(AddFriendBLEHelper helper) {
        this.helper = helper;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.helper.stopDiscovery();
    }
}
