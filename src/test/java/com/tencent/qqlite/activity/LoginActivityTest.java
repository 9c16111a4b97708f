package com.tencent.qqlite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tencent.qqlite.app.ServerLogin.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.app.ServerLogin;

import localserver.LocalServer;

import mqq.app.MobileQQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    private LoginActivity login(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.accountView.setText(account);
        a.passwordView.setText(password);
        a.findViewById(R.id.login).performClick();
        return a;
    }

    private static String toast() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    /** The runtime's start steps run from their start; the splash step ends by the server's answer, not by its 4.8 s wait. */
    private static void awaitStartSteps() throws Exception {
        QQAppInterface app = (QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime();
        await(() -> app.initHandler.getStep() >= QQInitHandler.STEP_START && app.initHandler.getStep() < QQInitHandler.STEP_GETSPLASH);
        await(() -> app.initHandler.getStep() >= QQInitHandler.STEP_GETSPLASH);
        long reached = System.currentTimeMillis();
        await(() -> app.initHandler.getStep() > QQInitHandler.STEP_GETSPLASH);
        assertTrue(System.currentTimeMillis() - reached < 3000);
    }

    @Test
    public void emptyFieldOrUnknownAccountIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity a = login("", "secret");
        assertEquals(a.getString(R.string.login_empty_account), toast());
        login("10001", "");
        assertEquals(a.getString(R.string.login_empty_password), toast());
        login("98765", "secret");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("no such account", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginOpensTabsAndLogoutReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("10001", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartTest.next(app, MainActivity.class)).setup().get();
        awaitStartSteps();
        assertEquals(3, main.tabInfos.size());
        assertEquals(Conversation.class, main.getFrame(0).getClass());
        assertEquals(QQSetting.class, main.getFrame(2).getClass());

        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(0).performClick();
        StartTest.next(app, LoginActivity.class);
        assertEquals(false, main.appRuntime.isLogin());

        login("10001", "secret"); // the same account again: its start steps run again
        StartTest.next(app, MainActivity.class);
        awaitStartSteps();
    }

    @Test
    public void exitFromSettingsClosesMain() {
        Application app = RuntimeEnvironment.getApplication();
        login("10001", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartTest.next(app, MainActivity.class)).setup().get();
        main.getFrame(2).findViewById(R.id.setting_item_nine).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void signInOnAnotherDeviceIsToldWhenMainComesBackThenSignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QQAppInterface runtime = ServerLogin.login("10001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop(); // the user leaves the app; meanwhile the account signs in on another device
        LocalServer.get().signInElsewhere(10001);
        await(() -> runtime.getKickIntent() != null);
        main.restart().resume();
        ActivityController<NotificationActivity> notice = Robolectric.buildActivity(NotificationActivity.class, StartTest.next(app, NotificationActivity.class)).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
        assertEquals("The account 10001 signed in on another device.", text.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        StartTest.next(app, LoginActivity.class);
        assertFalse(runtime.isLogin());
        notice.pause().stop().destroy(); // finished, as the system ends it (a notice left standing keeps later starts from the sign-in)
    }
}
