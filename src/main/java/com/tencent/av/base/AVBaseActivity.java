package com.tencent.av.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import androidx.activity.ComponentActivity;

/**
 * Base of the watch's call screens: hears the charger plugged in (onPowerConnected), a phone call
 * coming in (onPhoneCallIn) and the power key, which ends the call (onCallEnd). The call screens
 * of two versions name the end onCallEnd and onCallFinished: the first hands on to the second.
 */
public abstract class AVBaseActivity extends ComponentActivity {
    /** This screen started (chatStarted, inCall: the two versions' names) the call that finishing it ends. */
    protected boolean chatStarted;
    protected boolean inCall;
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                onPowerConnected();
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                onPhoneCallIn();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(deviceReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(deviceReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            onCallEnd();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The charger was plugged in during the call. */
    public abstract void onPowerConnected();

    /** A phone call rings during the call. */
    public abstract void onPhoneCallIn();

    public void onCallEnd() {
        onCallFinished();
    }

    public void onCallFinished() {
        finish();
    }
}
