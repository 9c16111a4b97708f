package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.rebuild.FriendChatPie;
import com.tencent.mobileqq.activity.aio.rebuild.TroopChatPie;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.MessageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The watch chat screen: its message page shows the chat's messages and the ones that come in. */
@RunWith(RobolectricTestRunner.class)
public class WatchChatJobTest {
    static ActivityController<ChatActivity> open(String uin, int type) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", uin).putExtra("uintype", type)).setup();
    }

    static boolean shows(ChatActivity chat, String text) {
        ListView list = (ListView) chat.getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((ChatMessage) list.getAdapter().getItem(i)).msg)) return true;
        }
        return false;
    }

    @Test
    public void chatsShowTheirMessagesAndNewOnes() throws Exception {
        String fromCarol = "from carol " + System.nanoTime();
        login("10003");
        ActivityController<ChatActivity> c = open("10001", 0);
        c.get().getChatPie().sendText(fromCarol);
        assertTrue(shows(c.get(), fromCarol));
        // the first attempt goes out from the main looper
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        c.pause().stop().destroy();

        QQAppInterface alice = login("10001");
        await(() -> {
            for (Object o : alice.getMsgProxy().getMessageList("10003", 0)) if (fromCarol.equals(((MessageRecord) o).msg)) return true;
            return false;
        });
        c = open("10003", 0);
        ChatActivity chat = c.get();
        assertTrue(chat.getChatPie() instanceof FriendChatPie);
        assertSame(chat.getChatPie(), chat.getChatPie());
        assertTrue(shows(chat, fromCarol));
        // a message that comes in while the chat is open shows at once
        MessageRecord in = new MessageRecord();
        in.init("10001", "10003", "10003", "just now", MessageCache.getMessageCorrectTime(), -1000, 0, 1);
        alice.getMessageFacade().addMessage(in, "10001");
        await(() -> shows(chat, "just now"));
        c.pause().stop().destroy();

        // a stranger's chat and a troop's open on their own pies
        c = open("10099", 1001);
        assertEquals("10099", c.get().getChatPie().getSessionInfo().uin);
        c.pause().stop().destroy();
        c = open("300001", 1);
        assertTrue(c.get().getChatPie() instanceof TroopChatPie);
        assertEquals(1, c.get().getChatPie().getSessionInfo().uinType);
        assertTrue(((TextView) c.get().getFrame(0).findViewById(R.id.chat_title)).getText().length() > 0);
        c.pause().stop().destroy();
    }
}
