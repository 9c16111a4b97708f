package com.tencent.qqlite.app;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.managers.MessageRecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The phone app's background parts: the guard service, the video receiver, the providers of friends and messages, the message tables dropped. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPartsJobTest {
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void runtimeStartsItsPartsAndProvidersAnswerForTheAccount() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        QQAppInterface alice = login("10001");
        // the runtime keeps its process alive with the guard service
        boolean guarded = false;
        for (Intent i; (i = shadowOf(ctx).getNextStartedService()) != null;) {
            guarded |= GuardService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(guarded);
        // the video process adds a video message of a peer
        ctx.sendBroadcast(new Intent("tencent.video.v2q.AddVideoMsg").putExtra("uin", 10002L).putExtra("type", 4));
        ShadowLooper.idleMainLooper();
        boolean video = false;
        for (Object o : alice.getMessageFacade().getMessageList("10002", 0)) {
            video |= ((MessageRecord) o).msgtype == -1001;
        }
        assertTrue(video);
        // a chat makes a recent conversation that the message provider lists
        Intent bob = new Intent().putExtra("uin", "10002").putExtra("uinname", "Bob").putExtra("uintype", 0);
        Robolectric.buildActivity(ChatActivity.class, bob).setup().get().sendText("listed");
        ContentResolver resolver = ctx.getContentResolver();
        await(() -> {
            Cursor c = resolver.query(Uri.parse("content://qqlite.message/recent/10001/RecentUser"), null, null, null, null);
            return c != null && count(c) > 0;
        });
        // the friend groups and troops of the account
        assertTrue(count(resolver.query(Uri.parse("content://qqlite.friendlist/group/10001"), null, null, null, null)) > 0);
        Cursor troops = resolver.query(Uri.parse("content://qqlite.friendlist/trooplist/10001"), new String[] { "troopuin" }, null, null, null);
        boolean fans = false;
        while (troops.moveToNext()) fans |= "300001".equals(troops.getString(0));
        troops.close();
        assertTrue(fans);
        // another account than the signed-in one gets nothing
        assertNull(resolver.query(Uri.parse("content://qqlite.message/recent/10003/RecentUser"), null, null, null, null));
        assertNull(resolver.query(Uri.parse("content://qqlite.friendlist/group/10003"), null, null, null, null));
        // the message tables of the account are dropped with the recent list
        ((MessageRecordManager) alice.getManager("MESSAGE_RECORD_MANAGER")).dropMessageTables("10001");
        assertEquals(0, count(resolver.query(Uri.parse("content://qqlite.message/recent/10001/RecentUser"), null, null, null, null)));
    }
}
