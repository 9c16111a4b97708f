// Stand-in for the messaging framework's Application base: keeps the process-wide context.
package com.tencent.qphone.base.util;

import android.app.Application;

public class BaseApplication extends Application {
    public static BaseApplication context;

    public BaseApplication() {
        context = this;
    }

    public static BaseApplication getContext() {
        return context;
    }
}
