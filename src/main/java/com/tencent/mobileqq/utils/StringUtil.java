package com.tencent.mobileqq.utils;

/** The watch part's name for the app's text checks. */
public class StringUtil extends com.tencent.qqlite.utils.StringUtil {
}
