package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.selectmember.SelectMemberActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.app.ServerLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Creating a discussion from the main screen (MainActivity.startSelectMember, param_type 3000). */
@RunWith(RobolectricTestRunner.class)
public class SelectMemberJobTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    @Test
    public void pickedFriendMakesADiscussionAndItsChatOpens() throws Exception {
        QQAppInterface app = login("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startSelectMember();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectMemberActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectMemberActivity sel = Robolectric.buildActivity(SelectMemberActivity.class, pick.intent).setup().get();
        int pos = 0;
        while (!"Bob".equals(sel.list.getItemAtPosition(pos))) pos++;
        sel.list.performItemClick(null, pos, 0);
        sel.findViewById(R.id.ivTitleBtnRightText).performClick();
        await(sel::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        String room = shadowOf(sel).getResultIntent().getStringExtra("roomId");
        assertEquals("Alice、Bob", ((FriendManager) app.getManager("FRIEND_MANAGER")).findDiscussionInfo(room).discussionName);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
        Intent chat = StartTest.next(RuntimeEnvironment.getApplication(), ChatActivity.class);
        assertEquals(room, chat.getStringExtra("uin"));
        assertEquals(3000, chat.getIntExtra("uintype", 0));
    }
}
