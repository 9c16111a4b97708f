// Stand-in for the device probes of the security library (ToolUtil): the probes read the device through native code
// that this build has not, so each one reports that it is unavailable and Info answers null for it, as its code
// handles a failed probe.
package com.tencent.mobileqq.qsec.qsecest;

import android.content.Context;

public class ToolUtil {
    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("device probe unavailable");
    }

    public static String getK42(Context context) {
        throw unavailable();
    }

    public static String getK43(Context context) {
        throw unavailable();
    }

    public static String getK48() {
        throw unavailable();
    }

    public static String getK68() {
        throw unavailable();
    }

    public static String getK70() {
        throw unavailable();
    }

    public static String getK71() {
        throw unavailable();
    }

    public static String getK73() {
        throw unavailable();
    }

    public static String getK75() {
        throw unavailable();
    }
}
