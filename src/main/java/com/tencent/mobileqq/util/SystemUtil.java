package com.tencent.mobileqq.util;

/** The watch part's name for the app's storage places. */
public class SystemUtil extends com.tencent.qqlite.util.SystemUtil {
}
