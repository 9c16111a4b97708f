package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.friend.setting.view.SetRemarkRecordFragment;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.qqrecord.PublicRecordActivity;
import com.tencent.mobileqq.utils.FriendsStatusUtil;
import com.tencent.mobileqq.widget.FormSwitchItem;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.AddFriendLogicActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.Arrays;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The watch chat's settings page of a friend (Carol 10003 as Bob 10002's friend: shown, then
 * deleted through the server) and of a stranger (add as friend).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendSettingsJobTest {
    private static FromServiceMsg ask(String uin, String cmd, String other) {
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", uin, cmd);
        req.extraData.putString("uin", other);
        FromServiceMsg res = LocalServer.get().handle(req);
        assertTrue(cmd, res.isSuccess());
        return res;
    }

    private static boolean serverFriends(String uin, String other) {
        String[] uins = ask(uin, "friendlist.getFriendGroupList", null).extraData.getStringArray("uin");
        return uins != null && Arrays.asList(uins).contains(other);
    }

    /** The chat's settings page on view: the chat's action tapped. */
    private static SettingTab openSettings(ActivityController<ChatActivity>[] chat, ActivityController<ChatActivity> opened) {
        chat[0] = opened;
        chat[0].get().getFrame(ChatActivity.TAB_CHAT).getContentView().findViewById(R.id.chat_action).performClick();
        assertEquals(ChatActivity.TAB_SETTING, ((ViewPager) chat[0].get().findViewById(R.id.viewPager)).getCurrentItem());
        return (SettingTab) chat[0].get().getCurrentFrame();
    }

    /** A user's pace: the page takes one click a second. */
    private static void click(View v) throws InterruptedException {
        Thread.sleep(1100);
        v.performClick();
    }

    @Test
    public void friendsPageShowsTheFriendAndDeletesHim() throws Exception {
        // a request each way makes friends; the server keeps a request even when telling an account signed in by an
        // earlier test fails, so the answers aren't counted on, only the friendship they leave. A one-sided delete
        // (the stranger's page below) leaves Bob on Carol's list, where her request would be refused: she drops him.
        if (!serverFriends("10002", "10003") && serverFriends("10003", "10002")) {
            ask("10003", "friendlist.delFriend", "10002");
        }
        for (String[] pair : new String[][] { { "10002", "10003" }, { "10003", "10002" } }) {
            if (serverFriends("10002", "10003")) break;
            ToServiceMsg req = new ToServiceMsg("mobileqq.service", pair[0], "friendlist.addFriend");
            req.extraData.putString("uin", pair[1]);
            LocalServer.get().handle(req);
        }
        assertTrue(serverFriends("10002", "10003"));
        QQAppInterface app = login("10002");
        ((FriendListHandler) app.getBusinessHandler(2)).getFriendList(true);
        await(() -> ((FriendsManager) app.getManager(43)).isFriend("10003"));
        ActivityController<ChatActivity>[] chat = new ActivityController[1];
        SettingTab page = openSettings(chat, WatchChatJobTest.openFromHome("10003"));
        assertEquals(FriendSettingTab.class, page.getClass());
        FriendSettingTab tab = (FriendSettingTab) page;
        assertEquals("10003", ((TextView) tab.findViewById(R.id.lB)).getText().toString());
        assertEquals("Carol", ((TextView) tab.findViewById(R.id.gF)).getText().toString());
        // a friend's buttons: settings, remark, delete
        LinearLayout buttons = (LinearLayout) tab.findViewById(R.id.fe);
        assertEquals(3, buttons.getChildCount());
        // a remark said on the record screen shows on the page
        click(buttons.getChildAt(1));
        PublicRecordActivity record = Robolectric.buildActivity(PublicRecordActivity.class, shadowOf(chat[0].get()).getNextStartedActivity()).setup().get();
        String remark = "Caz " + System.nanoTime() % 1000;
        ((SetRemarkRecordFragment) record.getFragmentManager().findFragmentById(R.id.fragment_container)).onTextConfirmed(remark);
        TextView remarkLine = (TextView) tab.findViewById(R.id.lf);
        await(() -> tab.getActivity().getString(R.string.oH, remark).equals(remarkLine.getText().toString()));
        assertTrue(remarkLine.getText().toString().contains(remark));
        // the server forgets it again: other tests read Carol's name on Bob's list
        ToServiceMsg unset = new ToServiceMsg("mobileqq.service", "10002", "friendlist.setFriendRemark");
        unset.extraData.putString("uin", "10003");
        unset.extraData.putString("remark", "");
        assertTrue(LocalServer.get().handle(unset).isSuccess());
        // the setting panel sticks the chat to the top; back closes the panel and keeps it
        boolean top = FriendsStatusUtil.isChatAtTop(app, "10003", 0);
        click(buttons.getChildAt(0));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fn).getVisibility());
        ((FormSwitchItem) tab.findViewById(R.id.bs)).getSwitch().performClick();
        chat[0].get().onBackPressed();
        assertEquals(View.GONE, tab.findViewById(R.id.fn).getVisibility());
        assertEquals(!top, FriendsStatusUtil.isChatAtTop(app, "10003", 0));
        // the chat's handler hears of the delete: the chat closes
        assertTrue(app.getHandler(ChatActivity.class) != null);
        click(buttons.getChildAt(2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.aw));
        await(() -> !serverFriends("10002", "10003"));
        assertTrue(chat[0].get().isFinishing());
    }

    @Test
    public void strangersPageAsksToAddHim() throws Exception {
        if (serverFriends("10002", "10003")) {
            ask("10002", "friendlist.delFriend", "10003");
        }
        QQAppInterface app = login("10002");
        ((FriendListHandler) app.getBusinessHandler(2)).getFriendList(true);
        await(() -> ((FriendsManager) app.getManager(43)).isFriend("10001"));
        ActivityController<ChatActivity>[] chat = new ActivityController[1];
        SettingTab page = openSettings(chat, Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10003").putExtra("uintype", 0)).setup());
        assertEquals(StrangerSettingTab.class, page.getClass());
        LinearLayout buttons = (LinearLayout) page.findViewById(R.id.fe);
        assertEquals(1, buttons.getChildCount());
        click(buttons.getChildAt(0));
        Intent next = shadowOf(chat[0].get()).getNextStartedActivity();
        assertEquals(AddFriendLogicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10003", next.getStringExtra("uin"));
        assertEquals(2, next.getIntExtra("type", 0));
    }
}
