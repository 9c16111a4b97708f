package com.tencent.mobileqq.addfriend;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.SparseArray;

import com.tencent.mobileqq.addfriend.ble.AddFriendBLEHelper;
import com.tencent.mobileqq.addfriend.ble.AddFriendBLEHelper$DiscoverFriendCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import android.widget.GridView;
import android.widget.TextView;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowLooper;

/** The watch contact jobs: two watches brought together find each other's account over BLE. */
@RunWith(RobolectricTestRunner.class)
public class WatchContactsJobTest {
    static class Found implements AddFriendBLEHelper$DiscoverFriendCallback {
        final List<String> accounts = new ArrayList<>();
        int errors;

        public void onDeviceFound(String transferData, byte extra) {
            accounts.add(transferData + "/" + extra);
        }

        public void onError() {
            errors++;
        }

        public void onStopped() {
        }
    }

    /** Keeps what the watch advertises (Robolectric's own shadow keeps only the three-argument start). */
    @Implements(BluetoothLeAdvertiser.class)
    public static class RecordingAdvertiser extends ShadowBluetoothLeAdvertiser {
        static AdvertiseData advertised, response;

        @Implementation
        protected void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseData scanResponse, AdvertiseCallback callback) {
            advertised = data;
            response = scanResponse;
        }
    }

    /** The advertisement as another watch's scanner receives it. */
    static ScanResult received(SparseArray<byte[]> manufacturerData, String address) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int i = 0; i < manufacturerData.size(); i++) {
            byte[] d = manufacturerData.valueAt(i);
            raw.write(d.length + 3);
            raw.write(0xff);
            raw.write(manufacturerData.keyAt(i) & 0xff);
            raw.write(manufacturerData.keyAt(i) >> 8);
            raw.write(d);
        }
        ScanRecord record = ScanRecord.parseFromBytes(raw.toByteArray());
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), record, -40, 0);
    }

    @Test
    @Config(shadows = RecordingAdvertiser.class)
    public void watchesBroughtTogetherReadEachOthersAccount() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the other watch advertises its account
        Found second = new Found();
        AddFriendBLEHelper other = new AddFriendBLEHelper(RuntimeEnvironment.getApplication(), second);
        other.startDiscovery("10002", (byte) 0, 15000L);
        assertEquals(0, second.errors);
        SparseArray<byte[]> advertised = RecordingAdvertiser.advertised.getManufacturerSpecificData();
        other.destroy();

        Found first = new Found();
        AddFriendBLEHelper helper = new AddFriendBLEHelper(RuntimeEnvironment.getApplication(), first);
        helper.startDiscovery("10001", (byte) 0, 15000L);
        assertEquals(0, first.errors);
        // the radio hears the other watch twice (the shadow scanner drops results under an empty filter list): reported once
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(1, received(advertised, "00:11:22:33:44:55"));
            scan.onScanResult(1, received(advertised, "00:11:22:33:44:55"));
        }
        assertEquals(List.of("10002/0"), first.accounts);
        helper.destroy();
    }

    @Test
    public void sameEmojiOnTwoWatchesPairsThem() throws Exception {
        QQAppInterface app = login("18001");
        // the other watch (account 18002) typed its code first
        ToServiceMsg other = new ToServiceMsg("mobileqq.service", "18002", "friendlist.face2faceEnter");
        other.extraData.putString("digits", "2718");
        assertEquals(0, LocalServer.get().handle(other).extraData.getInt("ret"));

        Face2FaceAddFriendActivity screen = Robolectric.buildActivity(Face2FaceAddFriendActivity.class).setup().get();
        GridView emoji = (GridView) screen.inputEmoFragment.getView().findViewById(R.id.face2face_emoji_grid);
        for (char c : "2718".toCharArray()) {
            emoji.getAdapter().getView(c - '0', null, emoji).findViewById(R.id.emoji_image).performClick();
        }
        FriendsManager friends = (FriendsManager) app.getManager(43);
        await(() -> friends.findFriend("18002") != null && friends.findFriend("18002").isFriend());
        await(() -> screen.searchFragment != null && screen.searchFragment.getView() != null
                && "1 friends added".equals(((TextView) screen.searchFragment.getView().findViewById(R.id.face2face_hint)).getText().toString()));
        screen.doOnBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = RecordingAdvertiser.class)
    public void lookingAgainIsNotCutShortByTheEarlierLook() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AddFriendBLEHelper earlier = new AddFriendBLEHelper(RuntimeEnvironment.getApplication(), new Found());
        earlier.startDiscovery("10001", (byte) 0, 15000L);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        earlier.destroy();
        AddFriendBLEHelper again = new AddFriendBLEHelper(RuntimeEnvironment.getApplication(), new Found());
        again.startDiscovery("10001", (byte) 0, 15000L);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(again.isIdle());
        again.destroy();
    }
}
