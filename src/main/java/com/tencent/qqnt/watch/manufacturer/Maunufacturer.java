package com.tencent.qqnt.watch.manufacturer;

/** The maker of the watch, as the build tells it (Build.MANUFACTURER). */
public enum Maunufacturer {
    XIAOMI, _360, OTHER
}
