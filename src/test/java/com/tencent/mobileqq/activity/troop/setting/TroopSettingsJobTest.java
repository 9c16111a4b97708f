package com.tencent.mobileqq.activity.troop.setting;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import android.support.v4.view.ViewPager;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.activity.troop.setting.model.ATroopMember;
import com.tencent.mobileqq.troop.utils.TroopUtils;
import com.tencent.mobileqq.widget.FormSwitchItem;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.FriendManager;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The watch troop chat's settings tab: its members (one removed by the owner, which the others
 * see), the message switch and stick to top kept by the server, quitting and disbanding.
 * Each test makes a troop of its own (owner Alice 10001, members Bob 10002 and Carol 10003).
 */
@RunWith(RobolectricTestRunner.class)
public class TroopSettingsJobTest {
    private static FromServiceMsg ask(String uin, String cmd, android.os.Bundle in) {
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", uin, cmd);
        req.extraData.putAll(in);
        FromServiceMsg res = LocalServer.get().handle(req);
        assertTrue(cmd, res.isSuccess());
        return res;
    }

    private static String newTroop(String name) {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("groupName", name);
        b.putString("description", "");
        String code = ask("10001", "friendlist.createTroop", b).extraData.getStringArray("troopuin")[0];
        b = new android.os.Bundle();
        b.putString("troopcode", code);
        b.putStringArrayList("uins", new ArrayList<>(List.of("10002", "10003")));
        ask("10001", "friendlist.inviteTroopMember", b);
        return code;
    }

    /** The server's members of the troop, as a member's device asks them. */
    private static List<String> serverMembers(String troop) {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("troopcode", troop);
        String[] uins = ask("10001", "friendlist.GetTroopMemberList", b).extraData.getStringArray("memberuin");
        return uins == null ? List.of() : List.of(uins);
    }

    private static ActivityController<ChatActivity> chat;

    /** The troop's chat, and its settings page on view: the chat's pager turned to it. */
    private static TroopSettingTab openSettings(String troop) {
        chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("uin", troop).putExtra("uintype", 1).putExtra("troop_uin", troop)).setup();
        ((ViewPager) chat.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        return (TroopSettingTab) chat.get().getCurrentFrame();
    }

    private static List<String> shownMembers(TroopSettingTab tab) {
        List<String> uins = new ArrayList<>();
        synchronized (tab.memberList) {
            for (Object m : tab.memberList) uins.add(((ATroopMember) m).uin);
        }
        return uins;
    }

    /** A user's pace: the screens take one click a second. */
    private static void click(View v) throws InterruptedException {
        Thread.sleep(1100);
        v.performClick();
    }

    private static void confirm() throws InterruptedException {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
    }

    private static int serverMask(String troop) {
        return ask("10001", "ProfileService.GetGeneralSettings", new android.os.Bundle()).extraData.getBundle("settings")
                .getInt("message.group.policy." + troop, 0);
    }

    @Test
    public void messageSwitchAndTopAreKept() throws Exception {
        String troop = newTroop("Switches " + System.nanoTime());
        QQAppInterface app = login("10001");
        TroopSettingTab tab = openSettings(troop);
        click(tab.findViewById(R.id.settings_button));
        assertEquals(View.VISIBLE, tab.settingPanel.getVisibility());
        // the message switch turns the troop's mask over (1 muted, 2 received): the server keeps it
        int before = tab.troopInfo.nTroopMask, after = before == 1 ? 2 : 1;
        click(tab.muteSwitch.getSwitch());
        await(() -> serverMask(troop) == after);
        assertEquals(after, app.getTroopMask(troop));
        // stick to top goes to the server when the chat closes
        assertFalse(TroopUtils.isChatAtTop(app, troop, 1));
        click(((FormSwitchItem) tab.settingPanel.findViewById(R.id.top_switch)).getSwitch());
        ShadowLooper.idleMainLooper();
        chat.pause().stop().destroy();
        await(() -> TroopUtils.isChatAtTop(app, troop, 1));
    }

    @Test
    public void memberQuitsAndOwnerDisbands() throws Exception {
        String troop = newTroop("Leaving " + System.nanoTime());
        // Bob leaves: the server drops him, his device forgets the troop
        QQAppInterface bob = login("10002");
        TroopSettingTab tab = openSettings(troop);
        click(tab.findViewById(R.id.dismiss_or_quit_button));
        confirm();
        await(() -> ((FriendManager) bob.getManager(QQAppInterface.FRIEND_MANAGER)).findTroopInfo(troop) == null);
        assertEquals(List.of("10001", "10003"), serverMembers(troop).stream().sorted().toList());
        ShadowLooper.idleMainLooper();
        chat.pause().stop().destroy();
        // Alice, the owner, disbands it: it is gone from the server and from her device
        QQAppInterface alice = login("10001");
        TroopSettingTab owners = openSettings(troop);
        click(owners.findViewById(R.id.dismiss_or_quit_button));
        confirm();
        await(() -> ((FriendManager) alice.getManager(QQAppInterface.FRIEND_MANAGER)).findTroopInfo(troop) == null);
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", "10003", "friendlist.GetTroopListReqV2");
        assertFalse(List.of(LocalServer.get().handle(req).extraData.getStringArray("troopuin")).contains(troop));
    }

    @Test
    public void ownerRemovesAMemberAndTheOthersSeeIt() throws Exception {
        String troop = newTroop("Settings " + System.nanoTime());
        QQAppInterface app = login("10001");
        TroopSettingTab tab = openSettings(troop);
        await(() -> shownMembers(tab).size() == 3);
        assertTrue(tab.faceImage.getDrawable() != null);
        // inviting: the friend picker opens for the troop
        ListView list = (ListView) tab.findViewById(R.id.member_list);
        click(list.findViewById(R.id.invite_layout));
        await(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        Intent invite = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SelectMemberActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(troop, invite.getStringExtra("param_groupcode"));
        // Bob and Carol are in already: the picker doesn't offer them among the friends
        SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class, invite).setup().get();
        FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
        int friendsInTroop = 0;
        for (String uin : List.of("10002", "10003")) {
            com.tencent.qqlite.data.Friends f = fm.findFriend(uin);
            if (f == null) continue;
            friendsInTroop++;
            String name = f.remark != null && f.remark.length() > 0 ? f.remark : f.name != null && f.name.length() > 0 ? f.name : f.uin;
            for (int i = 0; i < picker.list.getAdapter().getCount(); i++) {
                assertFalse(name.equals(picker.list.getAdapter().getItem(i)));
            }
        }
        assertTrue(friendsInTroop > 0);
        // manage mode: the rows get their remove buttons; Carol's is pressed and confirmed
        click(list.findViewById(R.id.manage_layout));
        assertTrue(tab.manageMode);
        View remove = null;
        for (int i = 0; i < tab.adapter.getCount(); i++) {
            View row = tab.adapter.getView(i, null, list);
            View kick = row.findViewById(R.id.cs);
            if ("10003".equals(kick.getTag()) && kick.getVisibility() == View.VISIBLE) remove = kick;
        }
        click(remove);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cA));
        await(() -> !shownMembers(tab).contains("10003"));
        assertFalse(serverMembers(troop).contains("10003"));
        ShadowLooper.idleMainLooper();
        chat.pause().stop().destroy();
        // Bob's settings list the troop without Carol
        login("10002");
        TroopSettingTab bobs = openSettings(troop);
        await(() -> shownMembers(bobs).size() == 2);
        assertEquals(List.of("10001", "10002"), shownMembers(bobs).stream().sorted().toList());
    }

    @Test
    public void swipeBackActsAgainOnceTheMemberListIsClosed() throws Exception {
        String troop = newTroop("Swipe " + System.nanoTime());
        login("10001");
        TroopSettingTab tab = openSettings(troop);
        click(tab.findViewById(R.id.show_list_button));
        assertFalse(tab.isFlingEnabled()); // the list covers the tab
        chat.get().onBackPressed();
        assertEquals(View.VISIBLE, tab.infoView.getVisibility());
        assertTrue(tab.isFlingEnabled());
        ShadowLooper.idleMainLooper();
        chat.pause().stop().destroy();
    }
}
