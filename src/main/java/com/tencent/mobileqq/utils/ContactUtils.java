package com.tencent.mobileqq.utils;

/** The watch part's name for the app's contact names and presence. */
public class ContactUtils extends com.tencent.qqlite.utils.ContactUtils {
}
