/*
 * Runs one friend-discovery session over Bluetooth LE by advertising the local payload through a
 * BLEServer and scanning for peers through the shared BLEClient. Scan hits reach the caller's
 * callback through the forwarder installed in the constructor, and a Handler-posted stopper ends
 * the session after the timeout. startDiscovery and stopDiscovery pair up, and destroy stops the
 * session before detaching the callback and context.
 */
package com.tencent.mobileqq.addfriend.ble;

import android.content.Context;
import android.os.Handler;

import com.tencent.qphone.base.util.QLog;

public class AddFriendBLEHelper {
    private static final String logTag = "qqble_" + AddFriendBLEHelper.class.getSimpleName();
    AddFriendBLEHelper$DiscoverFriendCallback callback;
    private Context context;
    private BLEClient client;
    private BLEServer server;
    /**
     * Created with the constructing thread's Looper, so the helper must be built on a Looper
     * thread, and the timeout runs on that thread.
     */
    private final Handler handler = new Handler();

    public AddFriendBLEHelper(Context context, AddFriendBLEHelper$DiscoverFriendCallback callback) {
        this.context = context;
        this.callback = callback;
        this.server = new BLEServer(this.context);
        // The client is process-wide, so installing the forwarder replaces any callback set by
        // another helper.
        BLEClient client = BLEClient.getInstance();
        this.client = client;
        client.setCallback(new AddFriendBLEHelper$DeviceFoundForwarder(this));
    }

    public void destroy() {
        // Stopping first lets onStopped still reach the callback before it is cleared.
        stopDiscovery();
        this.client.setCallback(null);
        this.context = null;
        this.callback = null;
    }

    public void startDiscovery(String transferData, byte extra, long timeoutMillis) {
        prepare();
        int startAdvertising = this.server.startAdvertising(transferData, extra);
        QLog.d(logTag, 2, "Server init: " + startAdvertising);
        // A failed advertise skips scanning entirely and schedules no timeout.
        if (startAdvertising != 0) {
            this.callback.onError();
            return;
        }
        int startScan = this.client.startScan();
        QLog.d(logTag, 2, "Client startScan: " + startScan);
        // Advertising that has already started stays on after a scan failure until stopDiscovery
        // runs.
        if (startScan != 0) {
            this.callback.onError();
        } else {
            // stop advertising and scanning once the timeout has passed
            handler.postDelayed(new AddFriendBLEHelper$DiscoveryStopper(this), timeoutMillis);
        }
    }

    public void stopDiscovery() {
        // a timeout still pending would stop a later discovery early
        handler.removeCallbacksAndMessages(null);
        this.server.stopAdvertising();
        this.client.stopScan();
        AddFriendBLEHelper$DiscoverFriendCallback callback = this.callback;
        if (callback != null) {
            // Fires on every call, including timeouts and calls made when nothing was running.
            callback.onStopped();
        }
    }

    public boolean isIdle() {
        // Reflects only the scanner's state, not whether advertising is on.
        return this.client.isIdle();
    }

    private void prepare() {
    }
}
