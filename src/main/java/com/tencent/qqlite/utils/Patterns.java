package com.tencent.qqlite.utils;

import java.util.regex.Pattern;

/** Patterns of links in chat texts. */
public class Patterns {
    public static final Pattern WEB_URL = android.util.Patterns.WEB_URL;
}
