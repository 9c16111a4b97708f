package com.tencent.mobileqq.utils;

/** The watch part's name for the app's stored flags. */
public class SharedPreUtils extends com.tencent.qqlite.utils.SharedPreUtils {
}
