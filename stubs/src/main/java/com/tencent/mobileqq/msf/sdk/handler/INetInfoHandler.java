// Stand-in for the network-state SDK's listener: told when the device's connection comes up, goes
// down or moves between mobile and wifi.
package com.tencent.mobileqq.msf.sdk.handler;

public interface INetInfoHandler {
    /** A connection came up or changed kind; name is the wifi SSID or the mobile APN. */
    void onNetConnected(boolean wifi, String name);

    /** The device has no connection any more. */
    void onNetDisconnected();
}
