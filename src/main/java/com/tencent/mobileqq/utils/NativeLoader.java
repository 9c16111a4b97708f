/*
 * Tries to load a native library by name and reports success as a boolean instead of throwing when
 * linking fails.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;

public class NativeLoader {


    public static boolean loadLibrary(Context context, String name, int version) {
        boolean result = false;
        try {
            System.loadLibrary(name);
            result = true;
        } catch (UnsatisfiedLinkError e) {

        }

        // False when the system loader could not link the library.
        return result;
    }


}
