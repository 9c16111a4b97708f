package com.tencent.qqlite.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.app.ServerLogin;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's chain: splash, then the main screen's own splash, then the sign-in when no account is stored. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    static Intent next(Application app, Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void startWithoutAccountReachesLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the screen being created is on top of its task.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = next(app, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, main).setup().windowFocusChanged(true);
        next(app, LoginActivity.class);
    }
}
