package com.tencent.mobileqq.activity.contact;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static com.tencent.qqlite.app.ServerLogin.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.qqlite.data.TroopInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The troop list of the watch contacts: the account's troops, refreshed from the server, open their chat. */
@RunWith(RobolectricTestRunner.class)
public class WatchTroopListJobTest {
    @Test
    public void troopsRefreshAndOpenTheirChat() throws Exception {
        LocalServer.get().load(new ByteArrayInputStream("troop 318004 18005 Night owls\nmember 318004 18004\n".getBytes()));
        login("18004");
        Application app = RuntimeEnvironment.getApplication();
        TroopListActivity list = Robolectric.buildActivity(TroopListActivity.class, new Intent(app, TroopListActivity.class)).setup().get();
        await(() -> list.adapter.getCount() == 1);
        TroopInfo troop = (TroopInfo) list.adapter.getItem(0);
        assertEquals("Night owls", troop.troopname);

        // a pull asks the server again and the header tells the result
        pull(list.listView);
        assertTrue(list.friendListRequested);
        await(() -> !list.friendListRequested);
        assertEquals(PullRefreshHeader.STATE_RESULT, list.refreshHeader.getState());
        assertTrue(app.getSharedPreferences("rec_last_troop_list_refresh_time", 0).getLong("rec_last_troop_list_refresh_time", 0) > 0);

        int row = list.listView.getHeaderViewsCount();
        View item = list.listView.getAdapter().getView(row, null, list.listView);
        list.listView.performItemClick(item, row, list.listView.getAdapter().getItemId(row));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(troop.troopuin, chat.getStringExtra("uin"));
        assertEquals(1, chat.getIntExtra("uintype", -1));
    }

    /** The more sheet's buttons close it; the last one does only that. */
    @Test
    public void moreSheetClosesOnItsButtons() throws Exception {
        login("10001");
        Application app = RuntimeEnvironment.getApplication();
        TroopListActivity list = Robolectric.buildActivity(TroopListActivity.class, new Intent(app, TroopListActivity.class)).setup().get();
        list.findViewById(2131296700).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ArrayList<View> close = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(close, list.getString(2131493109), View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertFalse(sheet.isShowing());
    }
}
