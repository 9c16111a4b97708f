package com.tencent.mobileqq.utils;

/** The watch part's name for the app's Base64 texts. */
public class Base64Util extends com.tencent.qqlite.utils.Base64Util {
}
