package com.tencent.mobileqq.addfriend;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.activity.AddFriendByTouchActivity;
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

/** Add by touch: the watch held to another finds its account and asks it to be a friend. */
@RunWith(RobolectricTestRunner.class)
public class WatchCycleContactsJobTest {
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
}
