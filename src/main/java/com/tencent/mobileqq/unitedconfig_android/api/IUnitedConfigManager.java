package com.tencent.mobileqq.unitedconfig_android.api;

/** The united config: the switches of the app's features that the server sets. */
public interface IUnitedConfigManager {
    boolean isSwitchOn(String name, boolean defaultValue);
}
