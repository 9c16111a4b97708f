package com.tencent.mobileqq.activity.cmshow;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.selectmember.ResultRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.mobileqq.apollo.ApolloActionConfig;
import com.tencent.mobileqq.apollo.ApolloActionData;
import com.tencent.mobileqq.apollo.ApolloDressConfig$DressInfo;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.data.MessageForApollo;
import com.tencent.widget.XListView;
import com.tencent.module.IModule;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The avatar screens, opened as the find page and the chat's control tab open them. */
@RunWith(RobolectricTestRunner.class)
public class CmShowScreensJobTest {

    private static void noon(QQAppInterface app) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        app.getMsgHandler().getMessageCache().saveOnlineMsgTime((int) (c.getTimeInMillis() / 1000));
    }

    /** As the find page opens it: the module's screen. */
    private static ActivityController<CmShowActivity> openFromFind() {
        IModule m = IModule.getModule("CmShow");
        assertNotNull(m);
        return Robolectric.buildActivity(m.getActivityClass()).setup();
    }

    private static Fragment shown(CmShowActivity a, String tag) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment f = a.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible() ? f : null;
    }

    @Test
    public void firstRunPicksGenderThenTheHomeShowsItNextTime() throws Exception {
        QQAppInterface app = login("10001");
        noon(app);
        ActivityController<CmShowActivity> c = openFromFind();
        CmShowActivity screen = c.get();
        assertNotNull(shown(screen, "FRAGMENT_TAG_GENDER"));
        screen.findViewById(R.id.male_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.gender_confirm).performClick();
        assertNotNull(shown(screen, "FRAGMENT_TAG_HOME"));

        c.pause().stop().destroy();
        CmShowActivity again = openFromFind().get();
        assertNotNull(shown(again, "FRAGMENT_TAG_HOME"));

        // saved to the server through the card handler: a friend's watch reads it with the card
        QQAppInterface bob = login("10002");
        ((CardHandler) bob.getBusinessHandler(QQAppInterface.CARD_HANLDER)).requestCard("10001", false, 0);
        FriendsManager fm = (FriendsManager) bob.getManager(43);
        await(() -> fm.findCard("10001") != null && fm.findCard("10001").roleID == 1);
        assertEquals("[137,138,139,140,86,87,88]", fm.findCard("10001").strDressIds);
    }

    @Test
    public void cancellingTheGenderConfirmationClosesItAndKeepsThePicker() throws Exception {
        QQAppInterface app = login("18009");
        noon(app);
        CmShowActivity screen = openFromFind().get();
        assertNotNull(shown(screen, "FRAGMENT_TAG_GENDER"));
        screen.findViewById(R.id.male_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertNotNull(shown(screen, "FRAGMENT_TAG_GENDER"));
    }

    /** The account's avatar made before, then its home. */
    private static CmShowActivity home(QQAppInterface app) throws Exception {
        CmShowActivity a = openFromFind().get();
        if (shown(a, "FRAGMENT_TAG_GENDER") != null) {
            a.findViewById(R.id.male_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.gender_confirm).performClick();
        }
        assertNotNull(shown(a, "FRAGMENT_TAG_HOME"));
        return a;
    }

    @Test
    public void homeRanksFriendsAndOpensAFriendsAvatar() throws Exception {
        QQAppInterface app = login("10001");
        noon(app);
        CmShowActivity a = home(app);
        XListView list = a.findViewById(R.id.fP);
        CmShowHomeAdapter rank = (CmShowHomeAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> rank.getCount() >= 2);
        int bob = -1;
        for (int i = 0; i < rank.getCount(); i++) {
            if ("10002".equals(((CmShowData) rank.getItem(i)).getImageUrl())) bob = i;
        }
        assertTrue(bob > 0);
        list.performItemClick(null, bob + 2, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(CmShowFriendActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10002", open.getStringExtra("param_uin"));

        CmShowFriendActivity friend = Robolectric.buildActivity(CmShowFriendActivity.class, open).setup().get();
        // the friend's name as the account shows it: the remark another test may have given Bob, else his nickname
        com.tencent.qqlite.data.Friends bobAsFriend = ((com.tencent.qqlite.app.FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER)).findFriend("10002");
        String shownName = bobAsFriend.remark != null && bobAsFriend.remark.length() > 0 ? bobAsFriend.remark : "Bob";
        assertEquals(shownName, ((TextView) friend.findViewById(R.id.nick_name)).getText().toString());
    }

    @Test
    public void anActionGoesIntoTheChatAndTheFriendGetsIt() throws Exception {
        QQAppInterface app = login("10001");
        android.app.Activity chat = Robolectric.setupActivity(android.app.Activity.class);
        // as the chat's control tab opens it, with the chat's session
        Intent intent = IModule.getModule("CmShow").createIntent(chat, null);
        intent.putExtra("KEY_SESSION", new SessionInfo("10002", 0, null));
        CmShowActionActivity screen = Robolectric.buildActivity(CmShowActionActivity.class, intent).setup().get();
        // the screen asks the server for the cards of the chat's people
        com.tencent.qqlite.app.FriendsManagerImp fm = (com.tencent.qqlite.app.FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER);
        await(() -> fm.getCard("10002") != null && "Bob".equals(fm.getCard("10002").strNick));
        android.widget.ListView list = screen.findViewById(R.id.action_list);
        android.widget.ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(list.getHeaderViewsCount(), null, list);
        ApolloActionData action = (ApolloActionData) ((CmShowActionListViewAdapter) (adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter)).getActions().get(0);
        row.findViewById(R.id.left_image).performClick();
        assertTrue(screen.isFinishing());

        QQAppInterface bob = login("10002");
        await(() -> {
            for (Object o : bob.getMsgProxy().getTypedMessageList("10001", 0)) {
                if (o instanceof MessageForApollo && ((MessageForApollo) o).mApolloMessage != null
                        && ((MessageForApollo) o).mApolloMessage.id == action.actionId) return true;
            }
            return false;
        });
    }

    @Test
    public void theSignInTaskGivesItsCoinsOnce() throws Exception {
        QQAppInterface app = login("10003");
        CmShowActivity a = home(app);
        ApolloTaskManager tasks = (ApolloTaskManager) app.getManager(61);
        int coins = tasks.getCoins();
        a.findViewById(R.id.j).performClick();
        assertNotNull(shown(a, "FRAGMENT_TAG_TASK"));
        XListView list = a.findViewById(R.id.task_list);
        assertEquals("+10", ((android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.task_reward)).getText().toString());
        list.performItemClick(null, 1, 0);
        assertTrue(ApolloTaskManager.isTaskCompleted(app, 0));
        assertEquals(coins + 10, tasks.getCoins());
        list.performItemClick(null, 1, 0);
        assertEquals(coins + 10, tasks.getCoins());
    }

    @Test
    public void theActionListIsTheOneTheServerGives() throws Exception {
        QQAppInterface app = login("10001");
        // the avatar home asks for the action list when it opens
        home(app);
        await(() -> !ApolloActionConfig.loadConfig(app).isEmpty());
        Intent intent = IModule.getModule("CmShow").createIntent(Robolectric.setupActivity(android.app.Activity.class), null);
        intent.putExtra("KEY_SESSION", new SessionInfo("10002", 0, null));
        CmShowActionActivity screen = Robolectric.buildActivity(CmShowActionActivity.class, intent).setup().get();
        android.widget.ListAdapter adapter = ((android.widget.ListView) screen.findViewById(R.id.action_list)).getAdapter();
        CmShowActionListViewAdapter actions = (CmShowActionListViewAdapter) (adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
        assertEquals(5, actions.getActions().size());
        int[] ids = new int[5];
        for (int k = 0; k < 5; k++) {
            ids[k] = ((ApolloActionData) actions.getActions().get(k)).actionId;
        }
        assertTrue(Arrays.equals(new int[] { 1000, 420, 322, 961, 1455 }, ids));
        assertEquals(3, actions.getCount());
    }

    @Test
    public void aSnapshotOfTheAvatarIsSharedIntoAChat() throws Exception {
        QQAppInterface app = login("10001");
        noon(app);
        CmShowActivity a = home(app);
        a.findViewById(R.id.w).performClick();
        // the renderer hands a frame; the share dialog then offers the chat
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.m) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.m).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("param_max", 0));
        // the chat's rows so far (time ordered: noon's clock puts the new row before later ones of earlier tests)
        java.util.Set<Long> before = new java.util.HashSet<>();
        for (Object o : app.getMsgProxy().getMessageList("10002", 0)) before.add(((MessageRecord) o).getId());
        ArrayList<ResultRecord> picked = new ArrayList<>();
        picked.add(new ResultRecord("10002", "Bob", 0));
        shown(a, "FRAGMENT_TAG_HOME").onActivityResult(1300, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_set", picked));
        // the snapshot goes as a picture (other messages of the chat may come in meanwhile)
        await(() -> {
            for (Object o : app.getMsgProxy().getMessageList("10002", 0)) {
                if (((MessageRecord) o).msgtype == -2000 && !before.contains(((MessageRecord) o).getId())) return true;
            }
            return false;
        });
        assertTrue(a.isFinishing());
    }
}
