package com.tencent.mobileqq.util;

/** The watch part's name for the app's bitmap decoding. */
public class BitmapManager extends com.tencent.qqlite.util.BitmapManager {
}
