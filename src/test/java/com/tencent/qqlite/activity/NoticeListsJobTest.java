package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The notice lists that the conversation list opens for their fixed uins, and the notice of a crash. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsJobTest {
    private static void notice(QQAppInterface app, String box, String from, String text, int type, int istroop) {
        MessageRecord r = new MessageRecord();
        r.init(app.getCurrentAccountUin(), box, from, text, System.currentTimeMillis() / 1000, type, istroop, 1);
        ArrayList list = new ArrayList();
        list.add(r);
        app.getMessageFacade().addMessages(list, app.getCurrentAccountUin());
    }

    @Test
    public void noticeListsOpenFromTheirUins() throws Exception {
        QQAppInterface app = login("10001");
        Application ctx = RuntimeEnvironment.getApplication();
        // a broadcast, unread until its list is shown
        notice(app, "10000", "10000", "maintenance tonight", -1000, 0);
        assertTrue(app.getMessageFacade().getUnreadMsgCount() > 0);
        QQBroadcastActivity broadcast = Robolectric.buildActivity(QQBroadcastActivity.class, app.getSessionIntent(ctx, "10000", 0)).setup().get();
        assertEquals(1, broadcast.adapter.getCount());
        assertEquals(0, app.getMessageFacade().getLastMessage("10000", 0).unReadNum);
        // visitors of the profile, each once
        notice(app, "9996", "10002", "", -1000, 0);
        notice(app, "9996", "10002", "", -1000, 0);
        VisitorsActivity visitors = Robolectric.buildActivity(VisitorsActivity.class, app.getSessionIntent(ctx, "9996", 0)).setup().get();
        assertEquals(1, ((ListView) visitors.findViewById(com.tencent.qqlite.R.id.visitors_list)).getAdapter().getCount());
        // the notice of a crash closes with its button
        org.robolectric.android.controller.ActivityController<NotificationActivity> shown = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(ctx, NotificationActivity.class).putExtra("type", NotificationActivity.TYPE_CRASH)).setup();
        NotificationActivity crash = shown.get();
        assertTrue(NotificationActivity.instance == crash);
        ShadowDialog.getLatestDialog().findViewById(com.tencent.qqlite.R.id.dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(crash.isFinishing());
        shown.pause().stop().destroy(); // finished, as the system ends it (a notice left standing keeps later starts from the sign-in)
        // the greetings of strangers
        HelloListActivity hello = Robolectric.buildActivity(HelloListActivity.class, app.getSessionIntent(ctx, "9999", 0)).setup().get();
        assertTrue(hello.adapter != null);
    }
}
