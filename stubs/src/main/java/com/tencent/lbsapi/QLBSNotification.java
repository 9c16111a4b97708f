// Stand-in for the location SDK's callback: told when a location request has finished.
package com.tencent.lbsapi;

public interface QLBSNotification {
    int RESULT_OK = 0, RESULT_NONE = 1;

    /** RESULT_OK when the service now holds the device's cells, wifi and position; RESULT_NONE when nothing was found. */
    void onLocationNotification(int result);
}
