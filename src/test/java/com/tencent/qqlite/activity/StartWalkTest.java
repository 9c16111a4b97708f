package com.tencent.qqlite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.ServerLogin;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The way in from the launcher on a phone of 360 by 740 dp, by touch: each control it takes has a size, lies on the screen and gets the touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartWalkTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    /** Touches the middle of target in the window of root, as a finger does. */
    private static void tap(View root, View target) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        String name = target.getResources().getResourceEntryName(target.getId());
        assertTrue(name + " is shown", target.isShown());
        assertTrue(name + " has a size", target.getWidth() > 0 && target.getHeight() > 0);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        assertTrue(name + " lies on the screen", x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(root);
    }

    /** Lets 40 frames pass (a pager's longest settle, 600 ms, and more), so that a scroll that a touch starts comes to rest. */
    private static void settle(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void tap(Dialog d, int id) {
        tap(d.getWindow().getDecorView(), d.findViewById(id));
    }

    @Test
    public void launcherSignInTabsAndExitByTouch() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class, StartTest.next(app, MainActivity.class)).setup().windowFocusChanged(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StartTest.next(app, LoginActivity.class)).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        tap(policy, R.id.btn_confirm);
        assertFalse(policy.isShowing());
        View screen = login.getWindow().getDecorView();
        tap(screen, login.accountView);
        assertTrue(login.accountView.hasFocus());
        login.accountView.setText("10001");
        tap(screen, login.passwordView);
        assertTrue(login.passwordView.hasFocus());
        login.passwordView.setText("secret");
        tap(screen, login.findViewById(R.id.login));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartTest.next(app, MainActivity.class)).setup().get();
        View tabs = main.getWindow().getDecorView();
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.viewPager);
        for (int tab : new int[] { R.id.tab1, R.id.tab2, R.id.tab3 }) {
            TextView word = main.findViewById(tab).findViewById(R.id.tab_textview);
            assertTrue(word.getWidth() > 0 && word.getText().length() > 0);
        }
        tap(tabs, main.findViewById(R.id.tab3));
        assertEquals(2, pager.getCurrentItem());
        tap(tabs, main.getFrame(2).findViewById(R.id.setting_item_nine));
        Dialog exit = ShadowDialog.getLatestDialog();
        tap(exit, R.id.btn_ok);
        assertTrue(main.isFinishing());
    }
}
