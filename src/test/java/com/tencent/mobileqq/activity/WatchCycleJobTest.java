package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.cmshow.CmShowActivity;
import com.tencent.mobileqq.activity.find.FindFrameAppInfo;
import com.tencent.mobileqq.activity.modify.view.ModifyNicknameFragment;
import com.tencent.mobileqq.qqrecord.PublicRecordActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The watch home and the screens that lead to it: its pages, sign-up's success, the own nickname. */
@RunWith(RobolectricTestRunner.class)
public class WatchCycleJobTest {
    public static Intent backToHome(int tab) {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("tab_index", tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** The find page's row of the app named name. */
    public static android.view.View findRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((FindFrameAppInfo) row.getTag(R.id.find_app_info)).appName)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void homeShowsTheAskedPageItsFindCardsOpenTheAvatarAndAddFriendAndItsQrCard() throws Exception {
        QQAppInterface app = login("10001");
        Application ctx = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("10001_find_frame_app_config",
                "[{\"appName\":\"cmshow\",\"title\":\"Avatar\",\"isInBox\":\"0\"},"
                + "{\"appName\":\"addFriend\",\"title\":\"Add friends\",\"isInBox\":\"0\"}]").commit();
        // a watch screen on top goes back to the home
        Robolectric.buildActivity(QRProfileActivity.class).setup();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, backToHome(SplashActivity.TAB_FIND)).setup();
        SplashActivity home = c.get();
        assertTrue(home.getCurrentFrame() instanceof Find);
        ListView list = home.findViewById(R.id.find_list);
        findRow(list, "cmshow").performClick();
        assertEquals(CmShowActivity.class.getName(), shadowOf(ctx).getNextStartedActivity().getComponent().getClassName());
        // back from the avatar without a page named: the find page again
        c.pause().stop().newIntent(new Intent(ctx, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        c.restart().start().resume();
        assertTrue(home.getCurrentFrame() instanceof Find);

        Thread.sleep(600); // a second click this soon would count as the first's repeat
        findRow(list, "addFriend").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        shadowOf(dialog).clickOnItem(0);
        Intent search = shadowOf(ctx).getNextStartedActivity();
        assertEquals(SearchAddFriendActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1504, search.getIntExtra("type", 0));

        // a watch screen's way back to the QR card: the card draws the account's address
        c.pause().stop().newIntent(backToHome(SplashActivity.TAB_QR_CARD));
        c.restart().start().resume();
        assertTrue(home.getCurrentFrame() instanceof QRProfileCard);
        ImageView qr = home.findViewById(R.id.qr_code_image);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals("http://qrcode.example/u/10001", WatchHomeJobTest.decode(qr));
    }

    @Test
    public void signUpAnsweredSignsTheNewAccountInAndItsSuccessScreenLeadsToTheProfileSteps() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        Intent info = new Intent(ctx, RegisterWearActivity.class).putExtra("flag1_enter_times", "1");
        RegisterWearActivity reg = Robolectric.buildActivity(RegisterWearActivity.class, info).setup().get();
        // the sign-up service's answer to the password step (its stand-in refuses before that): account 10003
        reg.accountObserver.onRegisterCommitPassResp(true, 0, "10003", "10003", null, null, null);
        ShadowLooper.idleMainLooper();
        Intent success = shadowOf(ctx).getNextStartedActivity();
        assertEquals(RegisterWearSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(reg.isFinishing());
        assertEquals("10003", success.getStringExtra("uin"));
        assertEquals("10003", success.getStringExtra("pwd"));

        RegisterWearSuccessActivity done = Robolectric.buildActivity(RegisterWearSuccessActivity.class, success).setup().get();
        assertEquals("10003", ((TextView) done.findViewById(R.id.register_success_uin)).getText().toString());
        assertEquals("10003", ((TextView) done.findViewById(R.id.register_success_pwd)).getText().toString());
        QQAppInterface carol = (QQAppInterface) mqq.app.MobileQQ.getMobileQQ().waitAppRuntime();
        await(() -> carol.initHandler.getStep() > com.tencent.qqlite.app.QQInitHandler.STEP_GETMSG);
        done.findViewById(R.id.register_success_done).performClick();
        Intent edit = shadowOf(ctx).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("key_modify", 0));
        // the gender step reads her own card, fetched at her sign-in (her find page never showed)
        Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get().findViewById(R.id.gender_female).performClick();
        await(() -> OwnProfileJobTest.ownCard(carol).shGender == 1);
    }

    @Test
    public void ownNicknameSpokenOnTheRecordScreenGoesToTheServerAndTellsTheHome() throws Exception {
        // Heidi: no other test reads her name
        QQAppInterface app = login("18004");
        Application ctx = RuntimeEnvironment.getApplication();
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, backToHome(SplashActivity.TAB_MESSAGES)).setup().get();
        PublicRecordActivity.startModifyNickname(home);
        Intent open = shadowOf(ctx).getNextStartedActivity();
        PublicRecordActivity page = Robolectric.buildActivity(PublicRecordActivity.class, open).setup().get();
        ModifyNicknameFragment fragment = (ModifyNicknameFragment) page.getFragmentManager().findFragmentById(R.id.fragment_container);
        // the home's pages refresh: its find page asks the sport module for the day's likes
        java.util.concurrent.atomic.AtomicReference<Object> asked = new java.util.concurrent.atomic.AtomicReference<>();
        com.tencent.module.event.IObserver.post sport = e -> asked.set(((com.tencent.module.event.Event.Params) e.params).getObject("app"));
        com.tencent.module.IModule.addObserver(sport, "module_event_type_sport", 1);
        fragment.onTextConfirmed("Heidi W");
        assertTrue(page.isFinishing());
        await(() -> asked.get() == app);
        com.tencent.module.IModule.removeObserver(sport);
        await(() -> "Heidi W".equals(OwnProfileJobTest.ownCard(app).strNick));
        // and the sign-in's name, which getCurrentNickname reads
        await(() -> "Heidi W".equals(app.getCurrentNickname()));
    }

    @Test
    public void contactSearchSpokenOnTheRecordScreenListsTheFriendAndOpensItsChat() throws Exception {
        QQAppInterface app = login("10001");
        Application ctx = RuntimeEnvironment.getApplication();
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, backToHome(SplashActivity.TAB_CONTACTS)).setup().get();
        PublicRecordActivity.start(home, 1);
        PublicRecordActivity page = Robolectric.buildActivity(PublicRecordActivity.class, shadowOf(ctx).getNextStartedActivity()).setup().get();
        com.tencent.mobileqq.unitesearch.SearchContactRecordFragment record =
                (com.tencent.mobileqq.unitesearch.SearchContactRecordFragment) page.getFragmentManager().findFragmentById(R.id.fragment_container);
        // the speech engine's words
        record.onTranslateComplete("Bob");
        await(() -> page.getFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof com.tencent.mobileqq.unitesearch.SearchContactResultFragment);
        ListView list = page.findViewById(R.id.ci);
        android.view.View bob = null;
        for (int i = 0; i < list.getAdapter().getCount() && bob == null; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row.getTag() instanceof ContactAdapter$ViewHolder && "10002".equals(((ContactAdapter$ViewHolder) row.getTag()).uin)) {
                bob = row;
            }
        }
        bob.performClick();
        Intent chat = shadowOf(ctx).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("uin"));
        // titled by the friend's name (his remark or nickname), not his number
        String title = chat.getStringExtra("uinname");
        assertTrue(title, title.length() > 0 && !"10002".equals(title));
        assertEquals(com.tencent.mobileqq.utils.ContactUtils.getDisplayName(app, "10002", 0), title);
    }

    @Test
    public void contactSearchResultOutlivesTheRecordScreensRebuild() throws Exception {
        login("10001");
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, backToHome(SplashActivity.TAB_CONTACTS)).setup().get();
        PublicRecordActivity.start(home, 1);
        ActivityController<PublicRecordActivity> screen = Robolectric.buildActivity(PublicRecordActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ((com.tencent.mobileqq.unitesearch.SearchContactRecordFragment) screen.get().getFragmentManager()
                .findFragmentById(R.id.fragment_container)).onTranslateComplete("Bob");
        await(() -> screen.get().getFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof com.tencent.mobileqq.unitesearch.SearchContactResultFragment);
        // a configuration change: the system makes the shown fragments again
        screen.recreate();
        assertTrue(screen.get().getFragmentManager().findFragmentById(R.id.fragment_container) != null);
    }
}
