/*
 * Handles battery-change broadcasts for OverHeatProtector. It reports the battery and CPU
 * temperatures to DeviceMonitor, then calls the protector's listener when a threshold is reached.
 */
package com.tencent.mobileqq.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.msf.core.NetConnInfoCenter;
import com.tencent.qav.reporter.DeviceMonitor;

class OverHeatProtector$BatInfoReceiver extends BroadcastReceiver {
    OverHeatProtector$BatInfoReceiver(OverHeatProtector ohp) {
        protector = ohp;
    }

    final OverHeatProtector protector;

    @Override
    public void onReceive(Context context, Intent intent) {
        int rawTmp = intent.getIntExtra("temperature", 0);
        DeviceMonitor.getInstance().updateDeviceTemperature(String.valueOf(rawTmp));

        String cpuTmp = protector.readCpuTemperature();
        DeviceMonitor.getInstance().updateCpuTemperature(cpuTmp);

        // The battery extra is in tenths of a degree, so 452 becomes 45 and meets the default
        // danger limit, while integer division truncates 449 to 44.
        int roundTmp = rawTmp / 10;
        protector.logDebug("current battery tmp = " + roundTmp + ", mOnDangerCalled = " + protector.dangerCalled);

        // Danger is checked first and suppresses the warning for the same broadcast. The
        // listener's return value decides whether the same level fires again on later broadcasts.
        if (roundTmp >= OverHeatProtector.dangerTemperature && !protector.dangerCalled){
            protector.dangerCalled = protector.listener.onDanger();
            synchronized (OverHeatProtector.class) {
                OverHeatProtector.dangerTimestamp = NetConnInfoCenter.getServerTimeMillis();
            }
        } else if (roundTmp >= OverHeatProtector.warningTemperature &&!protector.warningCalled) {
            protector.warningCalled = protector.listener.onWarning();
        }
    }
}
