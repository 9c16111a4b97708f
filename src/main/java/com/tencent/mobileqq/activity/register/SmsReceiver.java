package com.tencent.mobileqq.activity.register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/** Hands the texts that arrive, and a failed send of the sign-up text ("SENT_SMS_ACTION"), to the sign-up screen. */
public class SmsReceiver extends BroadcastReceiver {
    public interface SmsReceiverCallback {
        void onReceiveSmsCode(String senderNumber, String smsBody);

        void onSmsSendError(int error);
    }

    static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    private final SmsReceiverCallback callback;

    public SmsReceiver(SmsReceiverCallback callback) {
        this.callback = callback;
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        filter.addAction(SENT_SMS_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SENT_SMS_ACTION.equals(intent.getAction())) {
            if (getResultCode() != Activity.RESULT_OK) callback.onSmsSendError(getResultCode());
            return;
        }
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0 || parts[0] == null) return;
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) if (part != null) body.append(part.getMessageBody());
        callback.onReceiveSmsCode(parts[0].getOriginatingAddress(), body.toString());
    }
}
