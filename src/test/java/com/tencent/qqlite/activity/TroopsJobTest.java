package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static com.tencent.qqlite.app.ServerLogin.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.jsp.PushBannerJavaInterface;
import com.tencent.qqlite.activity.selectmember.SelectMemberActivity;
import com.tencent.qqlite.activity.selectmember.TroopMemberListInnerFrame;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopMemberCardInfo;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.app.ServerLogin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import NearbyGroup.GroupInfo;
import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The troop screens: troops searched and joined, a troop edited by its owner and listed by a member, troop members picked, a troop created from its page, nearby troops. */
@RunWith(RobolectricTestRunner.class)
public class TroopsJobTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    /** The nearby troops as the banner page's "Group.Near" opens them, the device's last fix beside the troop's place in the server's data. */
    private static Intent near() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.231);
        fix.setLongitude(121.471);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        QQBrowserActivity b = Robolectric.buildActivity(QQBrowserActivity.class, new Intent().putExtra("url", "http://m.portal.example/banner")).setup().get();
        ((PushBannerJavaInterface) shadowOf(b.webView).getJavascriptInterface(PushBannerJavaInterface.JS_NAME)).callClientAPI("Group.Near", "{}", "cb");
        return shadowOf(b).getNextStartedActivity();
    }

    /** The first view of the type in the tree, depth first. */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** The troop chat's options, as the member opens them from the chat. */
    private static ChatOptionActivity options(Intent chat) {
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        c.openOptions();
        return Robolectric.buildActivity(ChatOptionActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
    }

    /** The troop's member list, opened from the options' Members row. */
    private static TroopMemberListActivity memberList(ChatOptionActivity opt) {
        opt.findViewById(R.id.relativeLayout4).performClick();
        return Robolectric.buildActivity(TroopMemberListActivity.class, shadowOf(opt).getNextStartedActivity()).setup().get();
    }

    /** The name on the member's row in the list, below the account's own row; null until the list is shown. */
    private static String rowName(TroopMemberListActivity list, String uin) {
        for (int row = 0; list.memberListView.getAdapter() != null && row < list.memberListView.getAdapter().getCount(); row++) {
            View v = list.memberListView.getAdapter().getView(row, null, list.memberListView);
            if (v != list.selfItemView && v.getTag() instanceof unnamed.MemberViewHolder && uin.equals(((unnamed.MemberViewHolder) v.getTag()).uin)) {
                return ((unnamed.MemberViewHolder) v.getTag()).nameView.getText().toString();
            }
        }
        return null;
    }

    private static SearchTroopListActivity search(String keyword) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchTroopListActivity.startSearchTroopActivity(from, keyword, new ArrayList(), false);
        SearchTroopListActivity s = Robolectric.buildActivity(SearchTroopListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // sort by name
        s.findViewById(R.id.id_7f09048b).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_7f090489).performClick();
        return s;
    }

    @Test
    public void searchedTroopJoined() throws Exception {
        QQAppInterface carol = login("10003");
        SearchTroopListActivity none = search("no such troop");
        await(() -> none.emptyLayout.getVisibility() == View.VISIBLE);
        SearchTroopListActivity s = search("watch");
        await(() -> s.listAdapter.getCount() == 1);
        s.listView.performItemClick(s.listAdapter.getView(0, null, s.listView), 0, 0);
        TroopInfoActivity info = Robolectric.buildActivity(TroopInfoActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        await(() -> "Watch fans".equals(info.troopNameView.getText().toString()));
        info.findViewById(R.id.button_join_troop).performClick();
        Intent join = shadowOf(info).getNextStartedActivity();
        AddFriendLogicActivity add = Robolectric.buildActivity(AddFriendLogicActivity.class, join).setup().get();
        add.rightViewText.performClick();
        await(() -> ((FriendManager) carol.getManager(QQAppInterface.FRIEND_MANAGER)).findTroopInfo("300001") != null && add.isFinishing());
    }

    @Test
    public void ownerEditsTroopFromChatOptions() throws Exception {
        LocalServer.get().load(new ByteArrayInputStream("troop 300777 10001 Book club\nmember 300777 10002\n".getBytes()));
        QQAppInterface alice = login("10001");
        FriendManager fm = (FriendManager) alice.getManager(QQAppInterface.FRIEND_MANAGER);
        await(() -> fm.findTroopInfo("300777") != null);
        Intent chat = new Intent().putExtra("uin", "300777").putExtra("uinname", "Book club").putExtra("uintype", 1);
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        c.openOptions();
        ChatOptionActivity opt = Robolectric.buildActivity(ChatOptionActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        await(() -> opt.isOwner);
        // the members, with the index bar
        opt.findViewById(R.id.relativeLayout4).performClick();
        TroopMemberListActivity members = Robolectric.buildActivity(TroopMemberListActivity.class, shadowOf(opt).getNextStartedActivity()).setup().get();
        await(() -> members.allMembers.size() == 2);
        // a friend's card from the list is titled by his name, the account's own card by its own
        for (String[] who : new String[][] { { "10002", "Bob" }, { "10001", "Alice" } }) {
            for (int p = 0; p < members.memberListView.getAdapter().getCount(); p++) {
                View v = members.memberListView.getAdapter().getView(p, null, members.memberListView);
                if (v.getTag() instanceof unnamed.MemberViewHolder && who[0].equals(((unnamed.MemberViewHolder) v.getTag()).uin)) members.onMemberClick(v, p);
            }
            ProfileActivity card = Robolectric.buildActivity(ProfileActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
            assertEquals(who[1], card.getTitle().toString());
        }
        // the account's own card in the troop
        opt.findViewById(R.id.relativeLayout0).performClick();
        Intent cardIntent = shadowOf(opt).getNextStartedActivity();
        MySelfTroopMemberCard card = Robolectric.buildActivity(MySelfTroopMemberCard.class, cardIntent).setup().get();
        first(card.findViewById(android.R.id.content), EditText.class).setText("Ali");
        card.rightViewText.performClick();
        shadowOf(opt).receiveResult(cardIntent, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        await(() -> {
            EntityManager em = alice.getEntityManagerFactory().createEntityManager();
            TroopMemberCardInfo mine = em.find(TroopMemberCardInfo.class, "300777", "10001");
            em.close();
            return mine != null && "Ali".equals(mine.name);
        });
        // the troop's card: its class and name
        opt.findViewById(R.id.relativeLayout11).performClick();
        Intent profile = shadowOf(opt).getNextStartedActivity();
        TroopInfoActivity info = Robolectric.buildActivity(TroopInfoActivity.class, profile).setup().get();
        info.findViewById(R.id.item_troop_class).performClick();
        Intent classIntent = shadowOf(info).getNextStartedActivity();
        TroopClassChoiceActivity choice = Robolectric.buildActivity(TroopClassChoiceActivity.class, classIntent).setup().get();
        ListView classes = first(choice.findViewById(android.R.id.content), ListView.class);
        while (!choice.isFinishing()) {
            classes.performItemClick(null, 0, 0);
        }
        shadowOf(info).receiveResult(classIntent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        info.findViewById(R.id.item_troop_name).performClick();
        Intent nameIntent = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(nameIntent, Activity.RESULT_OK, new Intent().putExtra("result", "Book lovers"));
        info.finish();
        shadowOf(opt).receiveResult(profile, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        await(() -> "Book lovers".equals(fm.findTroopInfo("300777").troopname) && fm.findTroopInfo("300777").dwGroupClassExt != 0);
        // a plain member's list starts with his own row, under his own name
        login("10002");
        TroopMemberListActivity bobs = memberList(options(chat));
        assertEquals("Bob", ((unnamed.MemberViewHolder) bobs.selfItemView.getTag()).nameView.getText().toString());
        // a member renamed from the me tab's account row finds his new name on his own row of the list opened again from the same options
        LocalServer.get().load(new ByteArrayInputStream("account 10777 Gus\nmember 300777 10777\n".getBytes()));
        QQAppInterface gus = login("10777");
        ChatOptionActivity gopt = options(chat);
        TroopMemberListActivity before = memberList(gopt);
        await(() -> "Gus".equals(rowName(before, "10777")));
        ((QQSetting) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(2)).findViewById(R.id.setting_item_account).performClick();
        DetailProfileActivity p = Robolectric.buildActivity(DetailProfileActivity.class, StartTest.next(RuntimeEnvironment.getApplication(), DetailProfileActivity.class)).setup().get();
        p.findViewById(R.id.nickname_layout).performClick();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "Gus2"));
        await(() -> "Gus2".equals(gus.getCurrentNickname()));
        TroopMemberListActivity after = memberList(gopt);
        await(() -> "Gus2".equals(rowName(after, "10777")));
    }

    @Test
    public void troopMemberPickedIntoDiscussion() throws Exception {
        QQAppInterface alice = login("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startSelectMember();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectMemberActivity sel = Robolectric.buildActivity(SelectMemberActivity.class, pick).setup().get();
        int troop = 0;
        while (!((String) sel.troopList.getItemAtPosition(troop)).endsWith("Watch fans")) troop++;
        sel.troopList.performItemClick(null, troop, 0);
        TroopMemberListInnerFrame frame = sel.troopFrame;
        await(() -> frame.memberAdapter.getCount() >= 2); // the letter of Bob's section, and Bob
        int row = 0;
        while (frame.memberAdapter.getItem(row) == null || !"10002".equals(((SelectMemberActivity.Friend) frame.memberAdapter.getItem(row)).uin)) row++;
        View bob = frame.memberAdapter.getView(row, null, frame.listView);
        int at = row + frame.listView.getHeaderCount();
        frame.listView.performItemClick(bob, at, 0);
        // a second tap drops the member again, a third picks it
        frame.listView.performItemClick(bob, at, 0);
        assertTrue(!sel.isSelected("10002"));
        frame.listView.performItemClick(bob, at, 0);
        sel.onBackPressed();
        sel.findViewById(R.id.ivTitleBtnRightText).performClick();
        await(sel::isFinishing);
        String room = shadowOf(sel).getResultIntent().getStringExtra("roomId");
        FriendManager fm = (FriendManager) alice.getManager(QQAppInterface.FRIEND_MANAGER);
        await(() -> fm.findDiscussionInfo(room) != null);
        assertEquals("Alice、Bob", fm.findDiscussionInfo(room).discussionName);
    }

    /** Whether the picker's troop page lists the member under some section. */
    private static boolean listed(TroopMemberListInnerFrame frame, String uin) {
        for (int row = 0; row < frame.memberAdapter.getCount(); row++) {
            Object item = frame.memberAdapter.getItem(row);
            if (item != null && uin.equals(((SelectMemberActivity.Friend) item).uin)) return true;
        }
        return false;
    }

    @Test
    public void memberNamedInAnotherAlphabetIsPickable() throws Exception {
        LocalServer.get().load(new ByteArrayInputStream("account 10769 Дима\ntroop 300769 10001 Chess club\nmember 300769 10002\nmember 300769 10769\n".getBytes(StandardCharsets.UTF_8)));
        QQAppInterface alice = login("10001");
        await(() -> ((FriendManager) alice.getManager(QQAppInterface.FRIEND_MANAGER)).findTroopInfo("300769") != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startSelectMember();
        SelectMemberActivity sel = Robolectric.buildActivity(SelectMemberActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        int troop = 0;
        while (!((String) sel.troopList.getItemAtPosition(troop)).endsWith("Chess club")) troop++;
        sel.troopList.performItemClick(null, troop, 0);
        TroopMemberListInnerFrame frame = sel.troopFrame;
        await(() -> listed(frame, "10002"));
        assertTrue(listed(frame, "10769"));
    }

    @Test
    public void troopCreatedFromItsPage() throws Exception {
        QQAppInterface carol = login("10003");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TroopSeedActivity.startTroopSeedActivityForResult(from, 1, "back");
        TroopSeedActivity seed = Robolectric.buildActivity(TroopSeedActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf(seed.webView);
        assertTrue(web.getLastLoadedUrl().contains("clientuin=10003"));
        // the page's script copies a text through its cover
        ((TroopSeedActivity$JsCover) web.getJavascriptInterface("tencent")).copyText("join us");
        ShadowLooper.idleMainLooper();
        assertEquals("join us", ((ClipboardManager) seed.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // the page's create step without a name is refused, then one with a name makes the troop
        web.getWebViewClient().shouldOverrideUrlLoading(seed.webView, "http://qun.example/create_group?gc=5&d=tea");
        await(() -> seed.progressDialog == null);
        assertTrue(seed.troopSeedInfo.getTroopInfo() == null);
        web.getWebViewClient().shouldOverrideUrlLoading(seed.webView, "http://qun.example/create_group?gn=Tea%20club&gc=5&d=About%20tea");
        await(() -> seed.troopSeedInfo.getTroopInfo() != null);
        String troop = seed.troopSeedInfo.getTroopInfo().troopuin;
        assertEquals("Tea club", ((FriendManager) carol.getManager(QQAppInterface.FRIEND_MANAGER)).findTroopInfo(troop).troopname);
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:Done('" + troop + "'"));
        // the page asks for the location: the user is asked, and the page gets it once he allows
        ArrayList<Boolean> allowed = new ArrayList<>();
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://qun.example", (origin, allow, retain) -> allowed.add(allow));
        assertTrue(allowed.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(true), allowed);
    }

    @Test
    public void nearbyTroopsAfterConsent() throws Exception {
        login("10003");
        // "later" in the location guide closes the screen
        NearbyTroopActivity later = Robolectric.buildActivity(NearbyTroopActivity.class, near()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMMBtnLeft).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(later.isFinishing());
        NearbyTroopActivity a = Robolectric.buildActivity(NearbyTroopActivity.class, near()).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.tvMMBtnRight).performClick();
        ShadowLooper.idleMainLooper();
        await(() -> a.groupList.size() == 1);
        assertEquals("Watch fans", ((GroupInfo) a.adapter.getItem(0)).strName);
        assertEquals(2, a.adapter.getCount()); // and the row that loads more
        // a pull asks the server again and keeps the time of the answer
        android.content.SharedPreferences refreshed = a.getSharedPreferences("near_troop_last_refresh_time", 0);
        refreshed.edit().clear().commit();
        pull(a.listView);
        await(() -> refreshed.getLong("near_troop_last_refresh_time", 0) > 0);
        // the troop's row, below the list's pull header, opens the troop
        a.listView.performItemClick(null, a.listView.getHeaderViewsCount(), 0);
        assertEquals(TroopInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A troop seed with members, handed on in a parcel, keeps its members. */
    @Test
    public void troopSeedKeepsItsMembersThroughAParcel() {
        TroopSeedActivity$TroopSeedInfo seed = TroopSeedActivity$TroopSeedInfo.createTroopSeedInfoFromUrl("http://qun.example/create_group?gn=Tea&mn=2&m=10002%7C10003");
        android.os.Parcel parcel = android.os.Parcel.obtain();
        seed.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TroopSeedActivity$TroopSeedInfo back = (TroopSeedActivity$TroopSeedInfo) TroopSeedActivity$TroopSeedInfo.CREATOR.createFromParcel(parcel);
        assertEquals(2, back.memberNumber);
        assertEquals(Arrays.asList("10002", "10003"), back.getMemberList());
    }
}
