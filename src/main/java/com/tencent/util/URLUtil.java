package com.tencent.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** The arguments of an address's query ("a=1&b=x"), decoded, and typed reads of them. */
public class URLUtil {
    public static Map getArgumentsFromURL(String url) {
        Map<String, String> args = new HashMap<String, String>();
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) {
            return args;
        }
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                args.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return args;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public static String getString(Map args, String key) {
        return (String) args.get(key);
    }

    public static String getString(Map args, String key, String dflt) {
        String v = (String) args.get(key);
        return v != null ? v : dflt;
    }

    public static int getInt(Map args, String key, int dflt) {
        try {
            return Integer.parseInt((String) args.get(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
