package com.tencent.mobileqq.utils;

/** The watch part's name for the app's network checks. */
public class NetworkUtil extends com.tencent.qqlite.utils.NetworkUtil {
}
