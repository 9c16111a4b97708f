/*
 * Checks whether the device can use BLE, and packs, encrypts, unpacks and decrypts the discovery
 * payload. buildManufacturerData writes a fixed int header, a length byte, the output of
 * encryptData and the extra byte, and parseManufacturerData reads the same layout back and calls
 * decryptData. Both cipher methods XOR the data with one of the four entries in keys, and the
 * first byte of the encrypted block names that entry so the receiver can pick it.
 */
package com.tencent.mobileqq.addfriend.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.util.Random;

public class BLEUtils {
    private static final String logTag = "qqble_" + BLEUtils.class.getSimpleName();
    private static String[] keys = {"", "", "", ""};

    public static boolean isBleSupported() {
        // Returns false outright for product types 103, 111 and 7 and for restricted or special
        // watches.
        if (WatchQQCustomizedController.productType != 103 && WatchQQCustomizedController.productType != 111 && WatchQQCustomizedController.productType != 7 && !WatchSpecificSettings.getInstance().isRestrictedWatch && !WatchSpecificSettings.getInstance().isSpecialDevice()) {
            // Below API 21 the watch settings must also report BLE support; otherwise the answer
            // comes from the system bluetooth_le feature.
            if (Build.VERSION.SDK_INT < 21 && !WatchSpecificSettings.getInstance().isBleSupported()) {
                QLog.i(logTag, 1, "isSupportBLE return false, not support");
                return false;
            }
            return BaseApplication.getContext().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        }
        return false;
    }

    public static boolean isBluetoothEnabled() {
        // True only when an adapter exists and is switched on.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return false;
        }
        if (!defaultAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    // layout: int header 305463278, byte length, encrypted transfer data, extra byte
    public static byte[] buildManufacturerData(String transferData, byte extra) {
        DataOutputStream dataOutputStream = null;
        try {
            QLog.i(logTag, 2, "buildManufactorData transferData: " + transferData);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(305463278);
            // For example, a 3-byte UTF-8 string encrypts to 4 bytes, giving 4 + 1 + 4 + 1 = 10
            // bytes of output. An empty string makes encryptData return null, and the length read
            // then throws, so null is returned.
            byte[] encrypted = encryptData(transferData.getBytes("utf-8"));
            dataOutputStream.writeByte((byte) encrypted.length);
            dataOutputStream.write(encrypted);
            dataOutputStream.writeByte(extra);
            dataOutputStream.flush();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            if (byteArray == null) {
                QLog.i(logTag, 1, "buildManufactorData getData fail.");
                return null;
            }
            return byteArray;
        } catch (Exception e) {
            QLog.i(logTag, 1, "buildManufactorData failed:" + e.getMessage());
            return null;
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static BLEUtils$ContentInfo parseManufacturerData(byte[] data) {
        BLEUtils$ContentInfo contentInfo = new BLEUtils$ContentInfo();
        DataInputStream dataInputStream = null;
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            if (data.length - 0 < 4) {
                return null;
            }
            // The mask widens the int to its unsigned value before it is compared with the header
            // that buildManufacturerData writes.
            if ((dataInputStream.readInt() & 4294967295L) != 305463278L) {
                return null;
            }
            // Requires at least 8 bytes overall before the length byte is read.
            if (data.length - 4 < 4) {
                return null;
            }
            byte length = dataInputStream.readByte();
            // The declared block must fit after the 5 header bytes; for example, a 10-byte input
            // with length 4 passes.
            if (data.length - 5 < length) {
                return null;
            }
            byte[] encrypted = new byte[length];
            dataInputStream.read(encrypted, 0, length);
            contentInfo.transferData = new String(decryptData(encrypted), "utf-8");
            // The extra byte is optional and is read only when at least one byte follows the
            // block; otherwise contentInfo keeps its default. In the 10-byte example 10 - 9 = 1,
            // so it is read.
            if (data.length - (length + 5) >= 1) {
                contentInfo.extra = dataInputStream.readByte();
            }
            return contentInfo;
        } catch (Exception e) {
            QLog.i(logTag, 2, "parserManuData info failed. exception:" + e.getMessage());
            return null;
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // XORs the data with a randomly chosen key; the key index is stored in the first byte
    public static byte[] encryptData(byte[] data) {
        if (data != null && data.length != 0) {
            byte[] xored = new byte[data.length];
            int i = 0;
            int keyPos = 0;
            // The index is 0 to 3; even Integer.MIN_VALUE, whose abs stays negative, gives a
            // remainder of 0.
            int keyIndex = Math.abs(new Random().nextInt()) % 4;
            byte[] key = keys[keyIndex].getBytes(Charset.forName("UTF-8"));
            if (key.length == 0) key = new byte[1]; // an empty key (keyPos %= 0 threw) leaves the bytes as they are
            while (i < data.length) {
                // Wraps the key position so the key bytes repeat in a cycle across the data.
                if (keyPos > key.length - 1) {
                    keyPos %= key.length;
                }
                xored[i] = (byte) (data[i] ^ key[keyPos]);
                i++;
                keyPos++;
            }
            // The output is one byte longer: byte 0 holds the key index in its low two bits, and
            // the XORed data follows.
            byte[] result = new byte[data.length + 1];
            result[0] = 0;
            result[0] = (byte) (result[0] | (keyIndex & 3));
            System.arraycopy(xored, 0, result, 1, data.length);
            QLog.i(logTag, 2, "encryptManuBuffer keyIndex:" + keyIndex + " flag:" + ((int) result[0]));
            return result;
        }
        // Null or empty input returns null, which makes buildManufacturerData fail.
        QLog.i(logTag, 2, "encryptManuBuffer fail.data=null");
        return null;
    }

    public static byte[] decryptData(byte[] data) {
        if (data != null && data.length >= 1) {
            // Only the low two bits choose the key, matching how encryptData stores the index.
            int keyIndex = data[0] & 3;
            byte[] key = keys[keyIndex].getBytes(Charset.forName("UTF-8"));
            // Needs at least one data byte after the index byte, so a lone index byte returns
            // null.
            if (data.length - 1 < 1) {
                QLog.i(logTag, 2, "decryptManuBuffer fail.encrypt data len err");
                return null;
            }
            int length = data.length - 1;
            byte[] encrypted = new byte[length];
            System.arraycopy(data, 1, encrypted, 0, length);
            byte[] result = new byte[length];
            int i = 0;
            int keyPos = 0;
            if (key.length == 0) key = new byte[1];
            while (i < length) {
                if (keyPos > key.length - 1) {
                    keyPos %= key.length;
                }
                // XOR with the same cycled key restores the bytes that encryptData started from,
                // because applying it twice cancels out.
                result[i] = (byte) (encrypted[i] ^ key[keyPos]);
                i++;
                keyPos++;
            }
            return result;
        }
        QLog.i(logTag, 2, "decryptManuBuffer fail.data err");
        return null;
    }
}
