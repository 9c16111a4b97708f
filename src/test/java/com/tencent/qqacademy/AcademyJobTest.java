package com.tencent.qqacademy;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.ark.ArkAppActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.activity.WatchCycleJobTest;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The academy's activity, fetched at each sign-in from the server's packets through the codec, on the find page's row. */
@RunWith(RobolectricTestRunner.class)
public class AcademyJobTest {
    /** The find page's academy row of the account signed in: its activity, fetched at sign-in through the codec of that account's runtime. */
    private static Intent academyRowOpened(QQAppInterface app) throws Exception {
        String prefix = app.getCurrentAccountUin() + "QQAcademy";
        await(() -> !app.getApp().getSharedPreferences(prefix, 0).getString(prefix + "appName", "").isEmpty());
        Application ctx = RuntimeEnvironment.getApplication();
        // the home, paged to its find page
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, WatchCycleJobTest.backToHome(SplashActivity.TAB_MESSAGES)).setup().get();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(SplashActivity.TAB_FIND);
        View row = WatchCycleJobTest.findRow(home.findViewById(R.id.find_list), "com.tencent.watch.qqacademy");
        // the server's activity, titled by its tag
        assertEquals("Quiz week", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        row.performClick();
        return shadowOf(ctx).getNextStartedActivity();
    }

    @Test
    public void theFindPagesAcademyRowOpensTheActivityAfterEachSignIn() throws Exception {
        Intent open = academyRowOpened(login("10001"));
        assertEquals(ArkAppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.tencent.watch.qqacademy", open.getStringExtra("appName"));
        assertTrue(new JSONObject(open.getStringExtra("metaData")).getJSONObject("data").getString("activity_intro").startsWith("One question"));
        // another account signed in: its runtime's packets go through the codec too
        open = academyRowOpened(login("10002"));
        assertEquals(ArkAppActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(new JSONObject(open.getStringExtra("metaData")).has("data"));
    }
}
