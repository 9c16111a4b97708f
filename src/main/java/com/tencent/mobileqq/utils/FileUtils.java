package com.tencent.mobileqq.utils;

/** The watch part's name for the app's file checks. */
public class FileUtils extends com.tencent.qqlite.utils.FileUtils {
}
