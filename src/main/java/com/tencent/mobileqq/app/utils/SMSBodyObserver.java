package com.tencent.mobileqq.app.utils;

/** Told of each text message that arrives while it is registered with SmsContent. */
public interface SMSBodyObserver {
    void fillVerifyCode(String sender, String body);
}
