package com.tencent.open.appcommon;

import android.net.Uri;
import android.os.Environment;

import java.util.HashMap;

/** Helpers of the open platform's pages. */
public class Common {
    /** The params of a query string ("a=1&b=2", a leading '?' allowed), url-decoded. */
    public static HashMap<String, String> parseParams(String query) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (query == null) return map;
        for (String pair : query.replaceFirst("^.*\\?", "").split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(Uri.decode(pair.substring(0, i)), Uri.decode(pair.substring(i + 1)));
        }
        return map;
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage's root path, without a trailing '/'. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
