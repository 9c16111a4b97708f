package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.content.Intent;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.FriendManager;

import java.util.ArrayList;

import NearbyGroup.GroupInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The troop screens: troops searched and joined, nearby troops. */
@RunWith(RobolectricTestRunner.class)
public class TroopsJobTest {
    private static Intent near() {
        // beside the troop's place in the server stand-in's data
        return new Intent().putExtra(NearbyTroopActivity.PARAM_LAT_VALUE, 31231000).putExtra(NearbyTroopActivity.PARAM_LON_VALUE, 121471000);
    }

    private static SearchTroopListActivity search(String keyword) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchTroopListActivity.startSearchTroopActivity(from, keyword, new ArrayList(), false);
        SearchTroopListActivity s = Robolectric.buildActivity(SearchTroopListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // sort by name
        s.findViewById(R.id.id_7f09048b).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_7f090489).performClick();
        return s;
    }

    @Test
    public void searchedTroopJoined() throws Exception {
        QQAppInterface carol = login("10003");
        SearchTroopListActivity none = search("no such troop");
        await(() -> none.emptyLayout.getVisibility() == View.VISIBLE);
        SearchTroopListActivity s = search("watch");
        await(() -> s.listAdapter.getCount() == 1);
        s.listView.performItemClick(s.listAdapter.getView(0, null, s.listView), 0, 0);
        TroopInfoActivity info = Robolectric.buildActivity(TroopInfoActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        await(() -> "Watch fans".equals(info.troopNameView.getText().toString()));
        info.findViewById(R.id.button_join_troop).performClick();
        Intent join = shadowOf(info).getNextStartedActivity();
        AddFriendLogicActivity add = Robolectric.buildActivity(AddFriendLogicActivity.class, join).setup().get();
        add.rightViewText.performClick();
        await(() -> ((FriendManager) carol.getManager(QQAppInterface.FRIEND_MANAGER)).findTroopInfo("300001") != null);
        assertTrue(add.isFinishing());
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
