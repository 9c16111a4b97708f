/*
 * Watches device temperature and tells an OHPListener when it reaches a warning or danger level.
 * The source is either battery broadcasts or a 5-second poll of a thermal file, depending on the
 * watch settings. The constructor loads the thresholds from default shared preferences into static
 * fields. startMonitoring attaches the source, and stopMonitoring detaches it and resets the
 * per-level flags. A danger call records the server time, and isInDangerCooldown reports true for
 * one minute after it.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.msf.core.NetConnInfoCenter;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.qav.reporter.DeviceMonitor;
import com.tencent.qphone.base.util.QLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class OverHeatProtector {
    // 记服务器时间戳，0表示没有记录
    public static volatile long dangerTimestamp;
    /**
     * The thresholds are static, so constructing a protector overwrites them for every user of the
     * class.
     */
    public static int dangerTemperature = 45;
    public static int warningTemperature = 40;
    public static int overTimeLimit = 5;
    Handler handler;
    final private boolean started = true;
    /**
     * Once the listener returns true for a level, that level stays silent until stopMonitoring
     * resets the flag.
     */
    boolean warningCalled = false;
    boolean dangerCalled = false;
    private OverHeatProtector$BatInfoReceiver batteryReceiver;
    private Runnable pollTask;
    OHPListener listener;

    void logDebug(String msg){
        if(QLog.isColorLevel()) {
            QLog.d("OverHeatProtector", 2, msg);
        }
    }

    public OverHeatProtector(OHPListener listener, Context context) {
        this.listener = listener;
        // Each read falls back to the current static value, so 40 and 45 apply when no preference
        // is stored.
        warningTemperature = this.readWarningTemperature(context);
        dangerTemperature = this.readDangerTemperature(context);
        overTimeLimit = this.readOverTimeLimit(context);
        this.logDebug("register OverHeatProtector, config = " + warningTemperature + ", " + dangerTemperature + ", " + overTimeLimit);
    }

    private int readWarningTemperature(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("ohp_warning", warningTemperature);
    }

    private int readDangerTemperature(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("ohp_danger", dangerTemperature);
    }

    private int readOverTimeLimit(Context context) {
        // Product types 8 and 123 raise the fallback, and the static itself, to 15 and 30; a
        // stored "ohp_over_time" still overrides it.
        if (WatchQQCustomizedController.productType == 8) {
            overTimeLimit = 15;
        }

        if (WatchQQCustomizedController.productType == 123) {
            overTimeLimit = 30;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("ohp_over_time", overTimeLimit);
    }

    public static boolean isInDangerCooldown(){
        synchronized (OverHeatProtector.class) {
            if (OverHeatProtector.dangerTimestamp == 0) return false;
            long currentServerTimeStamp = NetConnInfoCenter.getServerTimeMillis();
            // For example, with a danger call at 1000000 ms, a check at 1059999 ms gives delta
            // 59999 and returns true. At 1060000 ms, or with a negative delta, the timestamp is
            // cleared and false is returned.
            long delta = currentServerTimeStamp - OverHeatProtector.dangerTimestamp;
            if (delta >= 0 && delta < 60000){
                return true;
            }
            OverHeatProtector.dangerTimestamp = 0;
            return false;
        }
    }

    public void startMonitoring(Context context) {
        // The useBatteryTemperature setting selects the source, and stopMonitoring must see the
        // same setting to undo the right one.
        if(WatchSpecificSettings.getInstance().useBatteryTemperature) {
            batteryReceiver = new OverHeatProtector$BatInfoReceiver(this);
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            handler = new Handler(Looper.getMainLooper());
            pollTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        FileReader fr = new FileReader(WatchSpecificSettings.getInstance().thermalTempPath);
                        BufferedReader br = new BufferedReader(fr);
                        String strCpuTmp = br.readLine();
                        br.close();
                        // The thermal file's first line is compared to the thresholds without
                        // scaling, unlike the battery path, which divides by 10.
                        int cpuTmp = Integer.parseInt(strCpuTmp);
                        DeviceMonitor.getInstance().updateDeviceTemperature(String.valueOf(cpuTmp));

                        String cpuTor = readCpuTemperature();
                        DeviceMonitor.getInstance().updateCpuTemperature(cpuTor);

                        logDebug("current cpu tmp = " + cpuTmp + ", mOnDangerCalled = " + dangerCalled);

                        if (cpuTmp >= dangerTemperature && !dangerCalled) {
                            dangerCalled = listener.onDanger();
                            synchronized (OverHeatProtector.class) {
                                dangerTimestamp = NetConnInfoCenter.getServerTimeMillis();
                            }
                        } else if (cpuTmp >= warningTemperature && !warningCalled) {
                            warningCalled = listener.onWarning();
                        }
                        // The poll reschedules only after a successful read; any exception, such
                        // as a missing file or a non-numeric line, stops polling until
                        // startMonitoring runs again.
                        handler.postDelayed(this, 5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            handler.post(pollTask);
        }
    }

    public void stopMonitoring(Context context) {
        if(WatchSpecificSettings.getInstance().useBatteryTemperature) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        } else {
            handler.removeCallbacks(pollTask);
            pollTask = null;
        }
        // Resetting both flags lets the next monitoring session call the listener again.
        warningCalled = false;
        dangerCalled = false;
    }

    /**
     * Returns the raw first line of a fixed thermal zone file, or "0" when the file cannot be
     * opened; readLine returns null for an empty file.
     */
    final String readCpuTemperature() {
        String result="0";
        try {
            FileReader fr = new FileReader("/sys/class/thermal/thermal_zone9/subsystem/thermal_zone9/temp");
            BufferedReader br = new BufferedReader(fr);
            result = br.readLine();
            br.close();
        }  catch (IOException e) {
        }
        return result;
    }

    /**
     * Each return value tells the protector whether the call counts as handled; false makes the
     * same level fire again on the next reading.
     */
    public interface OHPListener {
        public boolean onWarning();
        public boolean onDanger();
    }
}
