package com.tencent.mobileqq.utils;

/** The watch part's name for the app's date and time texts. */
public class TimeFormatterUtils extends com.tencent.qqlite.utils.TimeFormatterUtils {
}
