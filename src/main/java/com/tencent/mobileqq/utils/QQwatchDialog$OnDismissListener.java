package com.tencent.mobileqq.utils;

/** Told when a QQwatchDialog has been dismissed. */
public interface QQwatchDialog$OnDismissListener {
    void onDismiss();
}
