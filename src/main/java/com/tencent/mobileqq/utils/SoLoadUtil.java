package com.tencent.mobileqq.utils;

import android.content.Context;

import com.tencent.qphone.base.util.QLog;

/** Loads, at start, the native libraries of the app's own lib folder (the copies of the earlier version are removed before). */
public class SoLoadUtil {
    private static final String[] LIBS = { "codecwrapperV2", "msfbootV2" };

    public static void init(Context context) {
        for (String lib : LIBS) {
            boolean loaded = NativeLoader.loadLibrary(context, lib, 0);
            QLog.i("SoLoadUtil", 1, "load " + lib + ": " + loaded);
        }
    }
}
