package com.tencent.mobileqq.activity.contact;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.contact.minenotification.MineNotificationActivity;
import com.tencent.mobileqq.activity.contact.minenotification.detail.MineNotificationDetailActivity;
import com.tencent.mobileqq.activity.register.RegisterUtil;
import com.tencent.mobileqq.activity.contact.newfriend.NewFriendActivity;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch's notifications: friend requests the account was sent are agreed or refused, and the friend list follows. */
@RunWith(RobolectricTestRunner.class)
public class WatchNotificationJobTest {
    public static void ask(String from, String to) {
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", from, "friendlist.addFriendByTouch");
        req.extraData.putString("uin", to);
        LocalServer.get().handle(req);
    }

    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static boolean isFriend(FriendsManager friends, String uin) {
        Friends f = friends.findFriend(uin);
        return f != null && f.isFriend();
    }

    @Test
    public void friendRequestsAgreedOrRefused() throws Exception {
        QQAppInterface app = login("18003");
        ask("18004", "18003");
        ask("18005", "18003");

        NewFriendActivity screen = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView requests = findList(screen);
        await(() -> requests.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, row(requests, 0).findViewById(R.id.sysmsg_agree).getVisibility());

        row(requests, 0).findViewById(R.id.sysmsg_agree).performClick();
        row(requests, 1).findViewById(R.id.sysmsg_refuse).performClick();
        FriendsManager friends = (FriendsManager) app.getManager(43);
        await(() -> isFriend(friends, "18004"));
        await(() -> "Refused".equals(((TextView) row(requests, 1).findViewById(R.id.sysmsg_state)).getText().toString()));
        assertEquals("Agreed", ((TextView) row(requests, 0).findViewById(R.id.sysmsg_state)).getText().toString());
        assertFalse(isFriend(friends, "18005"));

        // the account's notifications list the same answered requests
        MineNotificationActivity mine = Robolectric.buildActivity(MineNotificationActivity.class).setup().get();
        ListView notices = findList(mine);
        await(() -> notices.getAdapter().getCount() >= 2);
        assertEquals(View.GONE, row(notices, 0).findViewById(R.id.sysmsg_agree).getVisibility());
    }

    @Test
    public void signUpNoticeOpensTheNewAccount() throws Exception {
        login("18006");
        RegisterUtil.saveRegisterInfo("18006", "Judy", "secret", "", "1");
        MineNotificationActivity mine = Robolectric.buildActivity(MineNotificationActivity.class).setup().get();
        ListView notices = findList(mine);
        await(() -> notices.getAdapter().getCount() == 1);
        row(notices, 0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MineNotificationDetailActivity page = Robolectric.buildActivity(MineNotificationDetailActivity.class, detail).setup().get();
        assertEquals("账号 18006", ((TextView) page.findViewById(R.id.register_uin)).getText().toString());
    }

    public static ListView findList(NewFriendActivity screen) {
        return (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(R.id.system_msg_container)).getChildAt(0)).getChildAt(0);
    }
}
