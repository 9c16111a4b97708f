/*
 * Starts and stops one LE advertisement that carries the payload built by BLEUtils.
 * startAdvertising builds the settings and payload, splits a payload longer than 24 bytes between
 * the advertisement and the scan response, and returns a status code. stopAdvertising undoes this
 * and can be called repeatedly. The advertiser reference is the state the two methods share.
 */
package com.tencent.mobileqq.addfriend.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import com.tencent.qphone.base.util.QLog;

@TargetApi(21)
public class BLEServer {
    private BluetoothLeAdvertiser advertiser;
    private Context context;
    static final String logTag = "qqble_" + BLEServer.class.getSimpleName();
    private boolean initialized = false;
    private AdvertiseCallback advertiseCallback = new BLEServer$AdvertiseResultLogger(this);

    public BLEServer(Context context) {
        this.context = context;
    }

    public int startAdvertising(String transferData, byte extra) {
        if (this.initialized) {
            // Returns 1 while initialized is set, and stopAdvertising clears it.
            return 1;
        }
        QLog.i(logTag, 2, "bleserver init");
        BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService("bluetooth");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            QLog.i(logTag, 1, "init failed. bluetoothAdapter=null");
            return -1;
        }
        AdvertiseSettings settings = new AdvertiseSettings.Builder().setAdvertiseMode(2).setTxPowerLevel(3).setConnectable(true).build();
        byte[] manufacturerData = BLEUtils.buildManufacturerData(transferData, extra);
        // Return codes: -1 means no adapter, -4 a failed payload build, -5 a payload that is too
        // long, -2 no advertiser, and 0 a request that was sent.
        if (manufacturerData == null || manufacturerData.length == 0) {
            QLog.i(logTag, 1, "init failed. buildData err");
            return -4;
        }
        AdvertiseData.Builder advertiseBuilder = new AdvertiseData.Builder().setIncludeDeviceName(false);
        advertiseBuilder.setIncludeTxPowerLevel(false);
        // the first 24 bytes go into the advertisement, the rest into the scan response
        boolean split = manufacturerData != null && manufacturerData.length > 24;
        if (manufacturerData != null) {
            if (split) {
                // A 40-byte payload puts bytes 0 to 23 here and bytes 24 to 39 into the scan
                // response under id 65534.
                byte[] head = new byte[24];
                System.arraycopy(manufacturerData, 0, head, 0, 24);
                advertiseBuilder.addManufacturerData(65279, head);
            } else {
                advertiseBuilder.addManufacturerData(65279, manufacturerData);
            }
        }
        AdvertiseData advertiseData = advertiseBuilder.build();
        AdvertiseData.Builder responseBuilder = new AdvertiseData.Builder().setIncludeDeviceName(false);
        responseBuilder.setIncludeTxPowerLevel(false);
        if (split) {
            int length = manufacturerData.length - 24;
            // The tail may hold at most 27 bytes, so payloads longer than 51 bytes fail with -5;
            // for example, 52 bytes leave a 28-byte tail.
            if (length > 0 && length <= 27) {
                byte[] tail = new byte[length];
                System.arraycopy(manufacturerData, 24, tail, 0, length);
                responseBuilder.addManufacturerData(65534, tail);
            } else if (length > 27) {
                QLog.i(logTag, 1, "init failed. buildManufactorData toobig:" + manufacturerData.length);
                return -5;
            }
        }
        AdvertiseData scanResponse = responseBuilder.build();
        // The lookup comes after both data sets are built, so a missing advertiser is reported
        // only once the payload has passed its checks.
        this.advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        if (this.advertiser == null) {
            QLog.i(logTag, 1, "init failed. mBluetoothLeAdvertiser=null");
            return -2;
        }
        // The outcome arrives later on advertiseCallback, and stopAdvertising must pass this same
        // callback object to stop the advertisement.
        this.advertiser.startAdvertising(settings, advertiseData, scanResponse, this.advertiseCallback);
        return 0;
    }

    public void stopAdvertising() {
        try {
            if (this.advertiser != null) {
                QLog.i(logTag, 2, "bleserver unInit");
                this.advertiser.stopAdvertising(this.advertiseCallback);
                // Nulling the advertiser makes repeated stops skip the platform call, and an
                // exception from the platform is printed and swallowed.
                this.advertiser = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.initialized = false;
    }
}
