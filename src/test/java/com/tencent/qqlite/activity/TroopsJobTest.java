package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.tencent.qqlite.R;

import NearbyGroup.GroupInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The troop screens: nearby troops. */
@RunWith(RobolectricTestRunner.class)
public class TroopsJobTest {
    private static Intent near() {
        // beside the troop's place in the server stand-in's data
        return new Intent().putExtra(NearbyTroopActivity.PARAM_LAT_VALUE, 31231000).putExtra(NearbyTroopActivity.PARAM_LON_VALUE, 121471000);
    }

    @Test
    public void nearbyTroopsAfterConsent() throws Exception {
        login("10003");
        // "later" in the location guide closes the screen
        NearbyTroopActivity later = Robolectric.buildActivity(NearbyTroopActivity.class, near()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMMBtnLeft).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(later.isFinishing());
        NearbyTroopActivity a = Robolectric.buildActivity(NearbyTroopActivity.class, near()).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.tvMMBtnRight).performClick();
        ShadowLooper.idleMainLooper();
        await(() -> a.groupList.size() == 1);
        assertEquals("Watch fans", ((GroupInfo) a.adapter.getItem(0)).strName);
        assertEquals(2, a.adapter.getCount()); // and the row that loads more
    }
}
