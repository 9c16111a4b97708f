package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;

import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import mqq.app.MobileQQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Forwarding a text to a chat of the recent list, as ForwardHelper.forwardTextToRecent asks it. */
@RunWith(RobolectricTestRunner.class)
public class ForwardJobTest {
    private static boolean hasMsg(QQAppInterface app, String uin, String text) {
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) {
            if (text.equals(((MessageRecord) o).msg)) return true;
        }
        return false;
    }

    @Test
    public void forwardsTextToThePickedRecentChat() throws Exception {
        login("10002").getMsgHandler().sendBuddyText("10001", "ping", 9, 0);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        QQAppInterface alice = login("10001");
        Intent i = new Intent().putExtra("forward_type", -1).putExtra("forward_text", "look at this");
        ForwardRecentActivity fwd = Robolectric.buildActivity(ForwardRecentActivity.class, i).setup().get();
        await(() -> fwd.listView.getAdapter().getCount() > 0);
        int pos = fwd.listView.getHeaderViewsCount();
        assertEquals("10002", ((RecentUser) fwd.listView.getAdapter().getItem(pos)).uin);
        View row = fwd.listView.getAdapter().getView(pos, null, fwd.listView);
        fwd.listView.performItemClick(row, pos, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(fwd.isFinishing());
        Intent result = shadowOf(fwd).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(fwd).getResultCode());
        assertEquals("10002", result.getStringExtra("uin"));
        // The caller (ForwardHelper.onForwardResult) opens the chat with the result's extras.
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtras(result.getExtras())).setup();
        await(() -> hasMsg(alice, "10002", "look at this"));
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        QQAppInterface bob = login("10002");
        await(() -> hasMsg(bob, "10001", "look at this"));
    }
}
