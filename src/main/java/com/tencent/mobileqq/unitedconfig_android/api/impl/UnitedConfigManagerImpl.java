package com.tencent.mobileqq.unitedconfig_android.api.impl;

import com.tencent.mobileqq.qmmkv.QMMKV;
import com.tencent.mobileqq.unitedconfig_android.api.IUnitedConfigManager;
import com.tencent.qphone.base.util.BaseApplication;

/**
 * The united config on the device (QRoute's IUnitedConfigManager): each switch as the server's
 * config last set it, kept in the app's key-value store "united_config"; a switch never set
 * answers its default.
 */
public class UnitedConfigManagerImpl implements IUnitedConfigManager {
    public static final String STORE = "united_config";

    @Override
    public boolean isSwitchOn(String name, boolean defaultValue) {
        return QMMKV.from(BaseApplication.getContext(), STORE).decodeBool(name, defaultValue);
    }
}
