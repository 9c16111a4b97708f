package com.tencent.qqlite.util;

import android.content.Context;
import android.os.Environment;

import com.tencent.qphone.base.util.BaseApplication;

/** Where the app keeps its files when there is no external storage. */
public class SystemUtil {
    /** The app's own files directory, ending with "/". */
    public static String APP_ROOT = root(BaseApplication.getContext());

    private static String root(Context context) {
        return context == null ? "" : context.getFilesDir().getAbsolutePath() + "/";
    }

    public static void init(Context context) {
        APP_ROOT = root(context);
    }

    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
