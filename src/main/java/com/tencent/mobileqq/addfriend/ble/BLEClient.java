/*
 * Owns one platform LE scan at a time for the process, exposed through a lazily created shared
 * instance. startScan resets the seen-address set and registers the scan callback, and results
 * flow through that callback into whichever BLEClientCallback was set last. The scanning flag
 * blocks double starts and is cleared by stopScan or by a failed start.
 */
package com.tencent.mobileqq.addfriend.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@TargetApi(21)
public class BLEClient {
    private static BLEClient instance;
    BLEClientCallback callback;
    private boolean scanning = false;
    private BluetoothLeScanner scanner;
    /**
     * Addresses already reported in the current scan; the scan callback adds to it and each real
     * start clears it.
     */
    final Set foundAddresses = new HashSet();
    static final String logTag = "qqble_" + BLEClient.class.getSimpleName();
    private final ScanCallback scanCallback = new BLEClient$DeviceScanCallback(this);

    public BLEClient(BLEClientCallback callback) {
        this.callback = callback;
    }

    public static synchronized BLEClient getInstance() {
        BLEClient client;
        synchronized (BLEClient.class) {
            if (instance == null) {
                instance = new BLEClient(null);
            }
            client = instance;
        }
        return client;
    }

    public void setCallback(BLEClientCallback callback) {
        this.callback = callback;
    }

    public int startScan() {
        if (this.scanning) {
            // A repeated start reports success without resetting the seen addresses or restarting
            // the platform scan.
            return 0;
        }
        QLog.i(logTag, 2, "start ble Scan");
        this.foundAddresses.clear();
        this.scanning = true;
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returns -1 when there is no Bluetooth adapter and -2 when no LE scanner is available,
        // resetting the flag in both cases.
        if (defaultAdapter == null) {
            QLog.i(logTag, 1, "startScan fail. bluetoothAdapter=null");
            this.scanning = false;
            return -1;
        }
        BluetoothLeScanner bluetoothLeScanner = defaultAdapter.getBluetoothLeScanner();
        this.scanner = bluetoothLeScanner;
        if (bluetoothLeScanner == null) {
            QLog.i(logTag, 1, "startScan fail. bluetoothLeScanner=null");
            this.scanning = false;
            return -2;
        }
        // An empty filter list asks the platform for all advertisements, and the scan callback
        // does the filtering.
        ArrayList<ScanFilter> filters = new ArrayList<>();
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(1);
        this.scanner.startScan(filters, builder.build(), this.scanCallback);
        return 0;
    }

    public void stopScan() {
        if (this.scanner != null) {
            QLog.i(logTag, 2, "stop ble Scan");
            try {
                this.scanner.stopScan(this.scanCallback);
            } catch (Exception e) {
                QLog.i(logTag, 1, "stop ble Scan exception");
                e.printStackTrace();
            }
            // Clearing the scanner makes later stopScan calls skip the platform call, while the
            // flag is reset either way.
            this.scanner = null;
        }
        this.scanning = false;
    }

    public boolean isIdle() {
        return !this.scanning;
    }
}
