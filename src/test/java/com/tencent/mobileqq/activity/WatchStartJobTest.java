package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.activity.LoginActivity;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.app.ServerLogin;

import mqq.app.MobileQQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The watch program's start: its launcher, the sign-in it leads to with no account, and the home's pages after it. */
@RunWith(RobolectricTestRunner.class)
public class WatchStartJobTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    /** The next screen started, once one is. */
    public static Intent next(Class<?> expected) throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(ctx).peekNextStartedActivity() != null);
        Intent i = shadowOf(ctx).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts the watch launcher with no account, signs uin in on the sign-in it opens, and returns the home it comes back to. */
    public static ActivityController<SplashActivity> startSignedIn(String uin) throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        Intent launcher = null;
        for (ResolveInfo r : ctx.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName()), 0)) {
            if (r.activityInfo.name.equals(SplashActivity.class.getName())) {
                launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(ctx, r.activityInfo.name);
            }
        }
        assertNotNull(launcher);
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(first.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
        login.accountView.setText(uin);
        login.passwordView.setText("secret");
        login.findViewById(R.id.login).performClick();
        Intent back = next(SplashActivity.class);
        assertTrue(login.isFinishing());
        QQAppInterface app = (QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime();
        await(() -> app.initHandler.getStep() > QQInitHandler.STEP_GETMSG);
        return Robolectric.buildActivity(SplashActivity.class, back).setup();
    }

    /** Swipes the home's pager to the page tab. */
    public static void page(SplashActivity home, int tab) {
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(tab);
    }

    @Test
    public void launcherWithoutAccountLeadsToTheSignInAndBackToTheHome() throws Exception {
        SplashActivity home = startSignedIn("10001").get();
        assertEquals("10001", home.app.getCurrentAccountUin());
        assertTrue(home.getCurrentFrame() instanceof Conversation);
        assertEquals(4, home.getFrameCount());
    }

    @Test
    public void pagingTheHomeFetchesTheOwnCardOnFindAndDrawsTheQrCardWhichPauses() throws Exception {
        ActivityController<SplashActivity> c = startSignedIn("10002");
        SplashActivity home = c.get();
        await(() -> OwnProfileJobTest.ownCard(home.app) != null); // the sign-in's
        // the find page asks for it again once a minute (for the process: no page of this one asked yet)
        ReflectionHelpers.setStaticField(Find.class, "lastRequestTime", 0L);
        boolean[] fetched = { false };
        home.app.addObserver(new CardObserver() {
            protected void onGetSelfCard() {
                fetched[0] = true;
            }
        });
        page(home, SplashActivity.TAB_FIND);
        await(() -> fetched[0]);
        page(home, SplashActivity.TAB_QR_CARD);
        ImageView qr = home.findViewById(R.id.qr_code_image);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals("http://qrcode.example/u/10002", WatchHomeJobTest.decode(qr));
        c.pause();
        assertTrue(home.getCurrentFrame() instanceof QRProfileCard);
    }

    @Test
    public void findPageShowsScanTextWhichOpensTheRecognition() throws Exception {
        // a watch with two cameras, as the recognition asks
        for (int i = 0; i < 2; i++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = i;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(i, info);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        SplashActivity home = startSignedIn("10001").get();
        page(home, SplashActivity.TAB_FIND);
        ListView list = home.findViewById(R.id.find_list);
        WatchCycleJobTest.findRow(list, "ocr").performClick();
        next(com.tencent.module.IModule.getModule("Ocr").getActivityClass());
    }

    @Test
    public void addFriendDialogOffersTouchAndFaceToFace() throws Exception {
        SplashActivity home = startSignedIn("10001").get();
        page(home, SplashActivity.TAB_FIND);
        ListView list = home.findViewById(R.id.find_list);
        WatchCycleJobTest.findRow(list, "addFriend").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        next(AddFriendByTouchActivity.class);
        Thread.sleep(600); // a second click this soon would count as the first's repeat
        WatchCycleJobTest.findRow(list, "addFriend").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent f2f = next(com.tencent.mobileqq.addfriend.Face2FaceAddFriendActivity.class);
        Robolectric.buildActivity(com.tencent.mobileqq.addfriend.Face2FaceAddFriendActivity.class, f2f).setup();
    }

    @Test
    public void messagesPageTitlesAFriendsChatByName() throws Exception {
        // Bob writes to Alice, then signs out; the watch starts with no account
        QQAppInterface bob = ServerLogin.login("10002");
        bob.getMsgHandler().sendBuddyText("10001", "ping from bob", 9, 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        bob.logout(mqq.app.Constants.LogoutReason.user);
        SplashActivity home = startSignedIn("10001").get();
        Conversation conv = (Conversation) home.getCurrentFrame();
        int[] at = {-1};
        await(() -> {
            for (int i = 0; i < conv.recentListAdapter.getCount(); i++) {
                if ("10002".equals(((com.tencent.qqlite.data.RecentUser) conv.recentListAdapter.getItem(i)).uin)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        android.view.View row = conv.recentListAdapter.getView(at[0], null, conv.recentListView);
        // Bob's name, or the remark Alice gave him where another test left one at the server
        com.tencent.qqlite.data.Friends bob2 = ((com.tencent.qqlite.app.FriendsManagerImp) MobileQQ.getMobileQQ().waitAppRuntime().getManager(QQAppInterface.FRIEND_MANAGER)).findFriend("10002");
        String name = bob2.remark != null && bob2.remark.length() > 0 ? bob2.remark : "Bob";
        assertEquals(name, ((android.widget.TextView) row.findViewById(R.id.recent_title)).getText().toString());
    }
}
