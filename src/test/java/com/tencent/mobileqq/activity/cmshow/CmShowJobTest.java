package com.tencent.mobileqq.activity.cmshow;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.apollo.ApolloDressConfig$DressInfo;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The avatar's jobs: its capsule, its actions, its home, and the renderer under its view. */
@RunWith(RobolectricTestRunner.class)
public class CmShowJobTest {

    /** The app's clock at noon today, as a server push sets it (the capsules sleep at night). */
    private static void noon(QQAppInterface app) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        app.getMsgHandler().getMessageCache().saveOnlineMsgTime((int) (c.getTimeInMillis() / 1000));
    }

    /** The account's own card, as the avatar home asks for it when it opens. */
    private static void ownCard(QQAppInterface app) throws Exception {
        FriendsManager fm = (FriendsManager) app.getManager(43);
        ((CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).requestUpdate(true);
        await(() -> fm.findCard(app.getCurrentAccountUin()) != null && fm.findCard(app.getCurrentAccountUin()).strNick != null);
    }

    @Test
    public void ownRipeCapsuleIsDrawnAndSleepsAfterwards() throws Exception {
        QQAppInterface app = login("10003");
        noon(app);
        ownCard(app);
        int before = ((FriendsManager) app.getManager(43)).findCard("10003").integration
                + ((FriendsManager) app.getManager(43)).findCard("10003").experience;
        // as the avatar home opens it: its own intent pointed at the capsule, with the account's uin
        Intent intent = new Intent().putExtra("capsule_uin", "10003");
        intent.setClassName(app.getApp(), CmshowCapsuleActivity.class.getName());
        ActivityController<CmshowCapsuleActivity> c = Robolectric.buildActivity(CmshowCapsuleActivity.class, intent).setup();
        CmshowCapsuleActivity screen = c.get();
        View draw = screen.findViewById(R.id.capsule_draw_button);
        await(() -> draw.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.capsule_self_mature), ((TextView) screen.findViewById(R.id.capsule_status)).getText().toString());

        draw.performClick();
        ShadowActivity shadow = shadowOf((Activity) screen);
        await(() -> shadow.getResultCode() == 1000);
        Intent result = shadow.getResultIntent();
        assertEquals(10, result.getIntExtra("gain_count", 0));
        assertTrue(result.getIntExtra("gain_type", 0) == 1 || result.getIntExtra("gain_type", 0) == 2);
        FriendsManager fm = (FriendsManager) app.getManager(43);
        assertEquals(before + 10, fm.findCard("10003").integration + fm.findCard("10003").experience);

        // drawn: the capsule sleeps until it is ripe again
        ActivityController<CmshowCapsuleActivity> again = Robolectric.buildActivity(CmshowCapsuleActivity.class, intent).setup();
        TextView status = again.get().findViewById(R.id.capsule_status);
        await(() -> again.get().findViewById(R.id.capsule_loading).getVisibility() == View.GONE);
        assertEquals(again.get().getString(R.string.capsule_self_immature), status.getText().toString());
        assertEquals(View.GONE, again.get().findViewById(R.id.capsule_draw_button).getVisibility());
    }

    @Test
    public void aFriendsRipeCapsuleIsDrawnOnItsAvatar() throws Exception {
        QQAppInterface app = login("10003");
        noon(app);
        ownCard(app);
        FriendsManager fm = (FriendsManager) app.getManager(43);
        ((CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).requestCard("10002", false, 0);
        await(() -> fm.findCard("10002") != null && fm.findCard("10002").roleID == 2);
        // as a row of the avatar rank opens it: the screen's own intent, pointed at the friend
        Intent intent = new Intent().putExtra("param_uin", "10002");
        intent.setClassName(app.getApp(), CmShowFriendActivity.class.getName());
        CmShowFriendActivity friend = Robolectric.buildActivity(CmShowFriendActivity.class, intent).setup().get();
        View capsule = friend.findViewById(R.id.capsule_layout);
        await(() -> capsule.getVisibility() == View.VISIBLE);
        // the friend's avatar shows once its resources came
        await(() -> friend.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        capsule.performClick();
        await(() -> shadowOf((Activity) friend).getResultCode() == 1000);
        Dialog gain = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) gain.findViewById(R.id.dialog_content)).getText().toString().contains("1"));
    }

    @Test
    public void aFriendWhoseCardHasNotComeOpensWithItsAvatarLoading() throws Exception {
        QQAppInterface app = login("18010");
        noon(app);
        assertNull(((FriendsManager) app.getManager(43)).findFriendCard("10002"));
        Intent intent = new Intent().putExtra("param_uin", "10002");
        intent.setClassName(app.getApp(), CmShowFriendActivity.class.getName());
        CmShowFriendActivity friend = Robolectric.buildActivity(CmShowFriendActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, friend.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void aDressIsBoughtWithCoinsAndWorn() throws Exception {
        QQAppInterface app = login("10002");
        ownCard(app);
        ApolloTaskManager tasks = (ApolloTaskManager) app.getManager(61);
        for (int t = 0; t < 5; t++) {
            ApolloTaskManager.completeTask(app, t);
        }
        int coins = tasks.getCoins();
        assertTrue(coins >= 50);
        // the server counts the tasks' rewards for the rank
        FriendsManager fm = (FriendsManager) app.getManager(43);
        int experience = fm.findCard("10002").experience;
        ((CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).requestUpdate(false);
        await(() -> fm.findCard("10002").experience == experience + 90);
        // as the avatar home's dress button opens it
        Intent intent = new Intent().putExtra("fling_action_key", 2).putExtra("fling_code_key", 1);
        intent.setClassName(app.getApp(), CmShowChangeDressActivity.class.getName());
        CmShowChangeDressActivity dress = Robolectric.buildActivity(CmShowChangeDressActivity.class, intent).setup().get();
        ListView list = dress.findViewById(R.id.dress_list);
        ApolloDressConfig$DressInfo info = (ApolloDressConfig$DressInfo) dress.dressList.get(1);
        list.getAdapter().getView(1, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        await(() -> shadowOf((Activity) dress).getResultCode() == 2);
        assertEquals(coins - info.corns, tasks.getCoins());
        Card card = fm.findCard("10002");
        assertTrue(card.getSuitIds().contains(info.id));
        assertTrue(Arrays.equals(info.dressIds, card.getRoleDressIds()));
    }
}
