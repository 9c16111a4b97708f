package com.tencent.mobileqq.app.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.Telephony;

/**
 * Watches the device's text inbox while registered: on each change the newest message (its sender
 * and body) goes to the observer.
 */
public class SmsContent extends ContentObserver {
    private Context context;
    private SMSBodyObserver observer;

    public SmsContent(Handler handler) {
        super(handler);
    }

    public void register(Context context, SMSBodyObserver observer) {
        this.context = context.getApplicationContext();
        this.observer = observer;
        this.context.getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, this);
    }

    public void unregister() {
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(this);
        }
        observer = null;
    }

    @Override
    public void onChange(boolean selfChange) {
        SMSBodyObserver o = observer;
        if (o == null || context == null) {
            return;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                    new String[] { Telephony.Sms.ADDRESS, Telephony.Sms.BODY }, null, null, Telephony.Sms.DEFAULT_SORT_ORDER);
            if (c != null && c.moveToFirst()) {
                o.fillVerifyCode(c.getString(0), c.getString(1));
            }
        } catch (RuntimeException e) {
            // the inbox can't be read (no permission, no provider): no code is filled in
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
