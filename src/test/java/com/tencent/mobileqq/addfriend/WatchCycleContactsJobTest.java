package com.tencent.mobileqq.addfriend;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.AddFriendByTouchActivity;
import com.tencent.mobileqq.activity.bindqrcode.BindObserver;
import com.tencent.mobileqq.activity.bindqrcode.BindQrCodeActivity;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.mobileqq.addfriend.ble.AddFriendBLEHelper;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** Add by touch: the watch held to another finds its account and asks it to be a friend. */
@RunWith(RobolectricTestRunner.class)
public class WatchCycleContactsJobTest {
    /** The text of the QR code drawn in view. */
    static String decode(ImageView view) throws Exception {
        android.graphics.Bitmap bm = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bm.getWidth(), h = bm.getHeight();
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(w, h, px))), java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    @Config(shadows = WatchContactsJobTest.RecordingAdvertiser.class)
    public void watchHeldToAnotherFindsItsAccountAndAsksIt() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the other watch, signed in as 18005, advertises its account
        AddFriendBLEHelper other = new AddFriendBLEHelper(RuntimeEnvironment.getApplication(), new WatchContactsJobTest.Found());
        other.startDiscovery("18005", (byte) 0, 15000L);
        SparseArray<byte[]> advertised = WatchContactsJobTest.RecordingAdvertiser.advertised.getManufacturerSpecificData();
        other.destroy();

        QQAppInterface app = login("18004");
        AddFriendByTouchActivity a = Robolectric.buildActivity(AddFriendByTouchActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iM).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(1, WatchContactsJobTest.received(advertised, "00:11:22:33:44:66"));
        }
        // the account is looked up on the server and shown as a page with its add button
        ViewPager pager = a.findViewById(R.id.lV);
        await(() -> pager.getAdapter().getCount() == 2 && pager.findViewWithTag(Integer.valueOf(1)) != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lW).getVisibility());
        View page = pager.findViewWithTag(Integer.valueOf(1));
        assertEquals("18005", ((TextView) page.findViewById(R.id.ey)).getText().toString());
        page.findViewById(R.id.ao).performClick();
        // asked: the page's tip takes the button's place
        await(() -> page.findViewById(R.id.ao).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ly).getVisibility());
    }

    @Test
    @Config(shadows = WatchContactsJobTest.RecordingAdvertiser.class)
    public void watchHeldToOneWhoseAccountIsNotFoundSaysNothingWasFound() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the other watch advertises an account the server doesn't know
        AddFriendBLEHelper other = new AddFriendBLEHelper(RuntimeEnvironment.getApplication(), new WatchContactsJobTest.Found());
        other.startDiscovery("18999", (byte) 0, 15000L);
        SparseArray<byte[]> advertised = WatchContactsJobTest.RecordingAdvertiser.advertised.getManufacturerSpecificData();
        other.destroy();

        login("18004");
        AddFriendByTouchActivity a = Robolectric.buildActivity(AddFriendByTouchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(1, WatchContactsJobTest.received(advertised, "00:11:22:33:44:77"));
        }
        // once the scan's time is up, the screen leaves scanning for the no-result state
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> a.findViewById(R.id.iM).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.gN).getVisibility());
    }

    @Test
    public void aPhoneScanningTheWatchBindCodeIsBoundOnceTheWatchAgrees() throws Exception {
        login("10001");
        BindQrCodeActivity a = Robolectric.buildActivity(BindQrCodeActivity.class).setup().get();
        ImageView qr = a.findViewById(R.id.Z);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        String code = decode(qr);
        assertTrue(code, code.startsWith("http://qrcode.example/b/"));

        // a friend's phone (10003) scans it: the watch is asked
        ToServiceMsg scan = new ToServiceMsg("mobileqq.service", "10003", "Bind.RequestBind");
        scan.extraData.putString("url", code);
        assertTrue(LocalServer.get().handle(scan).isSuccess());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.aH) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Carol", ((TextView) ask.getWindow().findViewById(R.id.gF)).getText().toString());
        ask.getWindow().findViewById(R.id.aH).performClick();
        assertTrue(BindObserver.getBoundList("10001").contains(Long.valueOf(10003)));
        // the server holds the binding: the bound list asked again still has it
        ToServiceMsg list = new ToServiceMsg("mobileqq.service", "10001", "Bind.GetBoundList");
        await(() -> {
            long[] uins = LocalServer.get().handle(list).extraData.getLongArray("uins");
            return uins != null && uins.length > 0 && uins[uins.length - 1] == 10003L;
        });
    }
}
