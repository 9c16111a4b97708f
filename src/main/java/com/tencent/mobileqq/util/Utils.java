package com.tencent.mobileqq.util;

/** The watch part's name for the app's small helpers. */
public class Utils extends com.tencent.qqlite.util.Utils {
}
