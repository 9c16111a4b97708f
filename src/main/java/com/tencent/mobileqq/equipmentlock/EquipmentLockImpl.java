package com.tencent.mobileqq.equipmentlock;

import com.tencent.common.app.AbsAppInter;

import mqq.manager.WtloginManager;
import mqq.observer.WtloginObserver;

/** The device lock of the account: verifying this device goes to the sign-in SDK. */
public class EquipmentLockImpl {
    private static final EquipmentLockImpl instance = new EquipmentLockImpl();

    public static EquipmentLockImpl getInstance() {
        return instance;
    }

    /**
     * Asks the sign-in SDK to verify this device for uin with the page's key; the answer goes to
     * callback. Negative when the request can't be made.
     */
    public int verifyDevice(AbsAppInter app, String uin, byte[] appSign, byte[] sppKey, WtloginObserver callback) {
        if (app == null || uin == null || sppKey == null) {
            return -1;
        }
        WtloginManager manager = (WtloginManager) app.getManager(1);
        return manager == null ? -1 : manager.verifyDevLock(uin, appSign, sppKey, callback);
    }
}
