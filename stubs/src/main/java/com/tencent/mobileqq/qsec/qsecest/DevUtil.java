// Stand-in for the device probes of the security library (DevUtil): the probes read the device through native code
// that this build has not, so each one reports that it is unavailable and Info answers null for it, as its code
// handles a failed probe.
package com.tencent.mobileqq.qsec.qsecest;

import android.content.Context;

public class DevUtil {
    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("device probe unavailable");
    }

    public static String getK23() {
        throw unavailable();
    }

    public static String getK26(Context context) {
        throw unavailable();
    }

    public static String getK27() {
        throw unavailable();
    }

    public static String getK28(Context context) {
        throw unavailable();
    }

    public static String getK31(Context context) {
        throw unavailable();
    }

    public static String getK44(Context context) {
        throw unavailable();
    }

    public static String getK45() {
        throw unavailable();
    }

    public static String getK46() {
        throw unavailable();
    }

    public static String getK47() {
        throw unavailable();
    }

    public static String getK49() {
        throw unavailable();
    }

    public static String getK50() {
        throw unavailable();
    }

    public static String getK51(Context context) {
        throw unavailable();
    }

    public static String getK52(Context context) {
        throw unavailable();
    }

    public static String getK72(Context context) {
        throw unavailable();
    }

    public static String getK74(Context context) {
        throw unavailable();
    }

    public static String getK76(Context context) {
        throw unavailable();
    }

    public static String getK77(Context context) {
        throw unavailable();
    }

    public static String getK78() {
        throw unavailable();
    }

    public static String getK79() {
        throw unavailable();
    }

    public static String getK80() {
        throw unavailable();
    }

    public static String getK81(Context context) {
        throw unavailable();
    }

    public static String getK82() {
        throw unavailable();
    }

    public static String getK83(Context context) {
        throw unavailable();
    }

    public static String getK86(Context context) {
        throw unavailable();
    }

    public static String getK87() {
        throw unavailable();
    }

    public static String getK88() {
        throw unavailable();
    }

    public static String getValueOfType(Context context, int type) {
        throw unavailable();
    }
}
