package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import android.content.Intent;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A member's text in a discussion chat reaches another member, who pulls it after login. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionChatJobTest {
    private static final String ROOM = "400001", TEXT = "hello lunch " + System.nanoTime();

    private static boolean has(QQAppInterface app) {
        for (Object o : app.getMsgProxy().getMessageList(ROOM, 3000)) {
            MessageRecord r = (MessageRecord) o;
            if (r.msgtype == -1000 && TEXT.equals(r.msg) && "10001".equals(r.senderuin)) return true;
        }
        return false;
    }

    @Test
    public void memberGetsText() throws Exception {
        QQAppInterface alice = login("10001");
        Intent room = new Intent().putExtra("uin", ROOM).putExtra("uintype", 3000);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, room).setup();
        c.get().sendText(TEXT);
        await(() -> has(alice));
        // the first attempt goes out from the main looper
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        c.pause().stop().destroy();
        QQAppInterface bob = login("10002");
        await(() -> has(bob));
    }
}
