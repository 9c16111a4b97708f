/*
 * Receives discovery results: a found payload, a start failure, or a stop.
 */
package com.tencent.mobileqq.addfriend.ble;

public interface AddFriendBLEHelper$DiscoverFriendCallback {
    void onDeviceFound(String transferData, byte extra);

    void onError();

    void onStopped();
}
