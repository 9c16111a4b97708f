// Stand-in for the messaging framework's shared constants.
package com.tencent.qphone.base;

public class BaseConstants {
    /** Interval in ms that the server link waits for more data; -1 means no waiting. */
    public static long waitDataIntervTime = 0;
}
