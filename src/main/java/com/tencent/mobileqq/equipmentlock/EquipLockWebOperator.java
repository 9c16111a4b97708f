package com.tencent.mobileqq.equipmentlock;

/** What the device-lock page asks of its screen, through EquipLockJsInterface. */
public interface EquipLockWebOperator {
    void onVerifyState(String uin, String mobileMask, String state, String skey);

    void startVerify(String uin, String mobileMask, String skey);

    void onSetMobile(String uin, String mobileMask, String skey);

    void onSkipVerify(String uin, String mobileMask, String skey);

    void finishWithResult(boolean canceled);
}
