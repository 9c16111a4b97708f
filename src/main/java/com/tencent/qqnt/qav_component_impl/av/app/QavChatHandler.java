package com.tencent.qqnt.qav_component_impl.av.app;

import android.os.Handler;
import android.os.Looper;

/** The handler of the call screens' UI work: the main looper's. */
public class QavChatHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
