package com.tencent.qqlite.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlite.app.QQAppInterface;

import java.util.HashMap;
import java.util.Map;

/** Reads jump urls of banners and plug-ins ("scheme://type/...?key=value&..."). */
public class JumpParser {
    /** The action of the url, null when it is empty or names no type. */
    public static JumpAction parser(QQAppInterface app, Context context, String url) {
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || TextUtils.isEmpty(uri.getHost())) return null;
        Map<String, String> attrs = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) attrs.put(key, uri.getQueryParameter(key));
        return new JumpAction(uri.getHost(), attrs);
    }
}
