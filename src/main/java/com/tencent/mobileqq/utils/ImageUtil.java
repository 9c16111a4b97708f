package com.tencent.mobileqq.utils;

/** The watch part's name for the app's bitmap work. */
public class ImageUtil extends com.tencent.qqlite.utils.ImageUtil {
}
