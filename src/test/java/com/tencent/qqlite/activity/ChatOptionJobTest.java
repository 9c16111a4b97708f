package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.model.FriendManager;

import java.io.ByteArrayInputStream;

import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Chat settings opened from a chat: a friend's history in pages, searched and cleared; a discussion renamed. */
@RunWith(RobolectricTestRunner.class)
public class ChatOptionJobTest {
    private static ChatOptionActivity options(ChatActivity chat) {
        chat.openOptions();
        Intent i = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(ChatOptionActivity.class, i).setup().get();
    }

    @Test
    public void friendHistoryPagedSearchedAndCleared() throws Exception {
        QQAppInterface alice = login("10001");
        Intent carol = new Intent().putExtra("uin", "10003").putExtra("uinname", "Carol").putExtra("uintype", 0);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, carol).setup();
        alice.getMessageFacade().clearHistory("10003", 0);
        for (int i = 0; i <= ChatHistory.PAGE_SIZE; i++) {
            c.get().sendText("note " + i);
        }
        ChatOptionActivity opt = options(c.get());
        assertEquals(1, opt.memberGrid.getAdapter().getCount());
        // the friend's cell opens the friend's profile card
        opt.memberGrid.getAdapter().getView(0, null, opt.memberGrid).performClick();
        ProfileActivity card = Robolectric.buildActivity(ProfileActivity.class, shadowOf(opt).getNextStartedActivity()).setup().get();
        assertEquals("10003", ((android.widget.TextView) card.findViewById(R.id.profile_uin)).getText().toString());
        opt.findViewById(R.id.relativeLayout31).performClick();
        Intent h = shadowOf(opt).getNextStartedActivity();
        assertEquals(ChatHistory.class.getName(), h.getComponent().getClassName());
        ChatHistory history = Robolectric.buildActivity(ChatHistory.class, h).setup().get();
        // the newest page holds the last PAGE_SIZE notes, the older one the first
        assertEquals(ChatHistory.PAGE_SIZE, history.adapter.getCount());
        assertTrue(history.adapter.getItem(0).endsWith("note 1"));
        history.findViewById(R.id.history_older).performClick();
        assertEquals(1, history.adapter.getCount());
        assertTrue(history.adapter.getItem(0).endsWith("note 0"));
        ((EditText) history.findViewById(R.id.history_search)).setText("note 2");
        assertEquals(2, history.adapter.getCount()); // note 2 and note 20
        ((EditText) history.findViewById(R.id.history_search)).setText("no such words");
        assertEquals(0, history.adapter.getCount());
        history.rightViewText.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(alice.getMessageFacade().getMessageList("10003", 0).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        shadowOf(opt).receiveResult(h, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(opt).getResultCode());
    }

    @Test
    public void discussionRenamed() throws Exception {
        LocalServer.get().load(new ByteArrayInputStream("discussion 400777 10001 Tea\ndmember 400777 10002\n".getBytes()));
        QQAppInterface alice = login("10001");
        Intent tea = new Intent().putExtra("uin", "400777").putExtra("uinname", "Tea").putExtra("uintype", 3000);
        ChatOptionActivity opt = options(Robolectric.buildActivity(ChatActivity.class, tea).setup().get());
        await(() -> opt.memberList.size() == 2);
        opt.findViewById(R.id.discussion_name_layout).performClick();
        Intent edit = shadowOf(opt).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // an empty name is not sent
        shadowOf(opt).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", ""));
        assertFalse(opt.progressDialog != null && opt.progressDialog.isShowing());
        shadowOf(opt).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", "Tea time"));
        ShadowLooper.idleMainLooper();
        FriendManager fm = (FriendManager) alice.getManager(QQAppInterface.FRIEND_MANAGER);
        await(() -> "Tea time".equals(fm.findDiscussionInfo("400777").discussionName));
        await(() -> "Tea time".equals(opt.titleNameView.getText().toString()));
    }
}
