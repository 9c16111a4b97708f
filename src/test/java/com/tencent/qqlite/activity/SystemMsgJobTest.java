package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.FriendManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A friend request with a note reaches the other account's system messages, which accepts it. */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgJobTest {
    private static AddFriendLogicActivity ask(String uin, String note) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddFriendLogicActivity.class).putExtra("uin", uin);
        AddFriendLogicActivity add = Robolectric.buildActivity(AddFriendLogicActivity.class, i).setup().get();
        TroopsJobTest.first(add.findViewById(android.R.id.content), EditText.class).setText(note);
        add.rightViewText.performClick();
        return add;
    }

    @Test
    public void requestAcceptedFromSystemMessages() throws Exception {
        QQAppInterface bob = login("10002");
        // Alice is a friend already: the request is refused and the screen stays
        AddFriendLogicActivity again = ask("10001", "hello again");
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(again.isFinishing());
        AddFriendLogicActivity add = ask("10003", "Bob from the troop");
        await(add::isFinishing);
        assertEquals(100, shadowOf(add).getResultCode()); // the request went
        QQAppInterface carol = login("10003");
        await(() -> !carol.getMessageFacade().getMessageList("9998", 0).isEmpty());
        // the conversation list's row of the system messages names them and tells the request; it opens their list
        Conversation conv = (Conversation) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(0);
        View row = ShellJobsTest.row(conv, "9998");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.system_msg_title), ((TextView) row.findViewById(R.id.recent_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.recent_msg)).getText().toString().contains("Bob from the troop"));
        conv.itemClickListener.onItemClick(conv.recentListView, row, 1, 0);
        Intent open = StartTest.next(RuntimeEnvironment.getApplication(), SystemMsgActivity.class);
        SystemMsgActivity s = Robolectric.buildActivity(SystemMsgActivity.class, open).setup().get();
        assertTrue(s.adapter.getItem(0).contains("Bob from the troop"));
        shadowOf(((android.widget.ListView) s.findViewById(com.tencent.qqlite.R.id.system_msg_list))).performItemClick(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FriendManager carolFriends = (FriendManager) carol.getManager(QQAppInterface.FRIEND_MANAGER);
        await(() -> carolFriends.isFriend("10002") && s.rows.isEmpty());
        bob = login("10002");
        FriendManager bobFriends = (FriendManager) bob.getManager(QQAppInterface.FRIEND_MANAGER);
        await(() -> bobFriends.isFriend("10003"));
    }
}
