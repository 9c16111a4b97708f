// Stand-in for the location SDK's service: collects the device's serving and neighbour cells, the
// wifi access points it sees and the last known position (through the Android system services) on
// a worker thread, then tells the notification. The device data is that snapshot, serialized.
package com.tencent.lbsapi;

import android.content.Context;

import com.tencent.lbsapi.core.QLBSEngine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class QLBSService {
    private final Context context;
    private final QLBSNotification notification;
    private final String appName;
    private volatile QLBSEngine engine;
    private volatile boolean running;

    /** The account name and password that the SDK's server would check are not needed on the device. */
    public QLBSService(Context context, QLBSNotification notification, String authName, String authPassword, String appName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.notification = notification;
        this.appName = appName;
    }

    /** Starts one location; the notification is told on the worker thread when it is done. */
    public synchronized void startLocation() {
        if (running) return;
        running = true;
        new Thread(new Runnable() {
            public void run() {
                QLBSEngine e = QLBSEngine.collect(context);
                engine = e;
                running = false;
                notification.onLocationNotification(e.isEmpty() ? QLBSNotification.RESULT_NONE : QLBSNotification.RESULT_OK);
            }
        }, "QLBSService").start();
    }

    /** The data of the last location, or null before one finished. */
    public QLBSEngine getEngine() {
        return engine;
    }

    /** The last location serialized for the server: app, cells, position, wifi. Null before one finished. */
    public byte[] getDeviceData() {
        QLBSEngine e = engine;
        if (e == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF(appName);
            out.writeShort(e.getMcc());
            out.writeShort(e.getMnc());
            out.writeInt(e.getLac());
            out.writeInt(e.getCellId());
            out.writeShort(e.getNeighborCells().size());
            for (int cell : e.getNeighborCells()) out.writeInt(cell);
            out.writeInt(e.getLatitude());
            out.writeInt(e.getLongitude());
            out.writeShort(e.getWifiList().size());
            for (long mac : e.getWifiList()) out.writeLong(mac);
            out.writeUTF(e.getAttrInfo());
        } catch (IOException ignored) {
            // a byte array stream does not fail
        }
        return bytes.toByteArray();
    }
}
