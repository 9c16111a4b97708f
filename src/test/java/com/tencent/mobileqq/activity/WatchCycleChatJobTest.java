package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The watch chat's control panel: its quick actions go into the chat, its avatar button opens the avatar's actions. */
@RunWith(RobolectricTestRunner.class)
public class WatchCycleChatJobTest {
    @Test
    public void controlPanelOpensFromTheChatItsAvatarButtonOpensTheActionsAndItsQuickActionGoesToTheFriend() throws Exception {
        QQAppInterface app = login("10001");
        ActivityController<ChatActivity> c = WatchChatJobTest.open("10002", 0);
        ChatActivity chat = c.get();
        View page = chat.getFrame(ChatActivity.TAB_CHAT).getContentView();
        page.findViewById(R.id.chat_more).performClick();
        ViewGroup panel = page.findViewById(R.id.chat_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ControlTab control = (ControlTab) chat.getFrame(ChatActivity.TAB_CONTROL);
        assertSame(control.getContentView(), panel.getChildAt(0));
        // a friend's chat shows the quick actions
        assertEquals(View.VISIBLE, control.toolbarView.findViewById(R.id.hs).getVisibility());

        // the avatar button opens the avatar's actions for this chat
        control.toolbarView.findViewById(R.id.ja).performClick();
        android.content.Intent actions = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(com.tencent.mobileqq.activity.cmshow.CmShowActionActivity.class.getName(), actions.getComponent().getClassName());
        assertEquals("10002", ((com.tencent.mobileqq.activity.aio.SessionInfo) actions.getParcelableExtra("KEY_SESSION")).uin);

        String like = chat.getString(R.string.quick_action_1);
        control.toolbarView.findViewById(R.id.hq).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        await(() -> {
            for (Object o : app.getMsgProxy().getMessageList("10002", 0)) {
                if (like.equals(((MessageRecord) o).msg)) return true;
            }
            return false;
        });
        c.pause().stop().destroy();
    }
}
