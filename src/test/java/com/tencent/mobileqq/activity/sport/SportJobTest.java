package com.tencent.mobileqq.activity.sport;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.activity.WatchCycleJobTest;
import com.tencent.mobileqq.activity.find.FindFrameAppInfo;
import com.tencent.mobileqq.activity.sport.model.data.SportNewPraisedMessageHttpManager;
import com.tencent.mobileqq.activity.sport.model.entity.SportMainListItemEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportPraiseTodayListItemEntity;
import com.tencent.mobileqq.activity.sport.view.SportMainActivity;
import com.tencent.mobileqq.activity.sport.view.SportPraiseTodayDetailActivity;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.module.IModule;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The sport module's home: the step ranking from the sport server, a like, and the likes got. */
@RunWith(RobolectricTestRunner.class)
public class SportJobTest {
    private static SportMainListItemEntity row(SportMainActivity home, String uin) {
        for (SportMainListItemEntity e : home.getMainEntity().getItems()) if (e.getUin().equals(uin)) return e;
        return null;
    }

    /** The sport home; in the evening window its ranking loads 2 s after the daily report. */
    private static SportMainActivity open(Intent intent) {
        SportMainActivity home = Robolectric.buildActivity(SportMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return home;
    }

    private static int position(ListAdapter adapter, String uin) {
        for (int p = 0; p < adapter.getCount(); p++) {
            Object item = adapter.getItem(p);
            if (item instanceof SportMainListItemEntity && ((SportMainListItemEntity) item).getUin().equals(uin)) return p;
        }
        return -1;
    }

    @Test
    public void rankingLikeAndTodaysLikes() throws Exception {
        QQAppInterface app = login("10001");
        IModule sport = IModule.getModule("Sport");
        SportMainActivity home = open(new Intent(RuntimeEnvironment.getApplication(), sport.getActivityClass()));
        await(() -> row(home, "10001") != null && row(home, "10002") != null && row(home, "10003") != null);
        // Alice and her friends, most steps first (the server's steps: Bob 9100, Alice 6200, Carol 3400, others none)
        assertEquals("10002", home.getMainEntity().getItems().get(0).getUin());
        assertEquals("10001", home.getMainEntity().getItems().get(1).getUin());
        assertEquals("10003", home.getMainEntity().getItems().get(2).getUin());
        assertEquals(2, home.getCurrentCircle().getTotal());
        XListView list = (XListView) home.findViewById(R.id.sport_list);
        // the rows show once the answer's post to the screen has run (in the evening window the ranking comes 2 s late)
        await(() -> position(list.getAdapter(), "10003") >= 0);
        ListAdapter adapter = list.getAdapter();
        View carolRow = adapter.getView(position(adapter, "10003"), null, list);
        assertEquals("Carol", ((TextView) carolRow.findViewById(R.id.nickname)).getText().toString());
        assertEquals("3400步", ((TextView) carolRow.findViewById(R.id.value)).getText().toString());

        // liking Carol, and herself: the server counts them (a fresh ranking shows them)
        int likesBefore = row(home, "10003").getPraiseCount();
        carolRow.findViewById(R.id.praise_button).performClick();
        adapter.getView(position(adapter, "10001"), null, list).findViewById(R.id.praise_button).performClick();
        SportMainActivity again = open(new Intent(RuntimeEnvironment.getApplication(), SportMainActivity.class));
        await(() -> row(again, "10003") != null && row(again, "10003").getPraiseCount() == likesBefore + 1
                && row(again, "10003").getPraised() == 1 && again.getCurrentCircle().getRank() >= 1);

        // her likes open from the header's new messages, her own like among them
        again.findViewById(R.id.sport_new_messages).performClick();
        Intent likes = shadowOf(again).getNextStartedActivity();
        assertEquals(SportPraiseTodayDetailActivity.class.getName(), likes.getComponent().getClassName());
        SportPraiseTodayDetailActivity detail = Robolectric.buildActivity(SportPraiseTodayDetailActivity.class, likes).setup().get();
        XListView likeList = (XListView) detail.findViewById(R.id.l);
        await(() -> likeList.getAdapter() != null && likeList.getAdapter().getCount() > 0);
        SportPraiseTodayListItemEntity like = (SportPraiseTodayListItemEntity) likeList.getAdapter().getItem(0);
        assertEquals("10001", like.getUin());
        assertEquals("Alice", like.getNickName());
        assertTrue(like.getPraiseTime() > 0);
    }

    /** The sport home opened from the find page's row; it fetches the account's likes of today anew. */
    private static SportMainActivity openFromFindPage(ListView find) throws Exception {
        long opened = System.currentTimeMillis();
        WatchCycleJobTest.findRow(find, "qqsport").performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SportMainActivity.class.getName(), open.getComponent().getClassName());
        SportMainActivity home = open(open);
        SportNewPraisedMessageHttpManager likes = SportNewPraisedMessageHttpManager.getInstance();
        await(() -> likes.getCachedResponse() != null && likes.getCachedResponse().getTimestamp() >= opened);
        return home;
    }

    /** The find page's badge (sport events 1 and 2): today's likes, fetched at most once a minute. */
    @Test
    public void findPageBadgeKeepsTheLikesOfTheLastMinute() throws Exception {
        login("10002");
        // the home, paged to its find page
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class,
                WatchCycleJobTest.backToHome(SplashActivity.TAB_MESSAGES)).setup();
        ((android.support.v4.view.ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(SplashActivity.TAB_FIND);
        ListView find = c.get().findViewById(R.id.find_list);
        SportMainActivity home = openFromFindPage(find);
        await(() -> row(home, "10002") != null && position(((XListView) home.findViewById(R.id.sport_list)).getAdapter(), "10002") >= 0);
        int before = row(home, "10002").getPraiseCount();
        // Bob likes himself: the server counts it; back on the find page the badge keeps the answer of the last minute
        XListView list = (XListView) home.findViewById(R.id.sport_list);
        list.getAdapter().getView(position(list.getAdapter(), "10002"), null, list).findViewById(R.id.praise_button).performClick();
        // his likes, from the header's new messages: his own is the newest
        home.findViewById(R.id.sport_new_messages).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        XListView received = (XListView) Robolectric.buildActivity(SportPraiseTodayDetailActivity.class, all).setup().get().findViewById(R.id.l);
        await(() -> received.getAdapter() != null && received.getAdapter().getCount() > 0);
        assertEquals("10002", ((SportPraiseTodayListItemEntity) received.getAdapter().getItem(0)).getUin());
        c.pause().resume();
        await(() -> badge(find) == before);
        // the sport home again fetches them anew: the find page shows his like
        Thread.sleep(600); // a second click this soon would count as the first's repeat
        openFromFindPage(find);
        c.pause().resume();
        await(() -> badge(find) == before + 1);
    }

    /** The count of the find page's sport badge, 0 when hidden. */
    private static int badge(ListView find) {
        TextView badge = (TextView) WatchCycleJobTest.findRow(find, "qqsport").findViewById(R.id.app_badge);
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    /** The device's own steps, counted from the find page on: its sport subtitle, the server's ranking and the avatar's sport task. */
    @Test
    public void theDevicesStepsShowOnTheFindPageAndInTheRanking() throws Exception {
        // Ivan: no other test reads his steps
        QQAppInterface app = login("18005");
        android.app.Application ctx = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, new Intent(ctx, SplashActivity.class)
                .putExtra("tab_index", SplashActivity.TAB_FIND).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
        await(() -> !shadowOf(sensors).getListeners().isEmpty());
        // the counter counts since the device started: the day's steps are what it counted since its first count
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] { 1000 }).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] { 1500 }).build());
        assertTrue(ApolloTaskManager.isTaskCompleted(app, 1));
        c.pause().resume();
        ListView list = c.get().findViewById(R.id.find_list);
        View sportRow = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("qqsport".equals(((FindFrameAppInfo) list.getAdapter().getItem(i)).appName)) sportRow = list.getAdapter().getView(i, null, list);
        }
        assertEquals("Steps: 500", ((TextView) sportRow.findViewById(R.id.app_subtitle)).getText().toString());
        // the server took them: the sport home's circle shows them after its answer
        SportMainActivity home = open(new Intent(ctx, SportMainActivity.class));
        await(() -> row(home, "18005") != null && row(home, "18005").getSteps() == 500);
    }

    /** The find page's sport subtitle, shown again by a swipe away and back. */
    private static String stepsShown(SplashActivity home) {
        com.tencent.mobileqq.activity.WatchStartJobTest.page(home, SplashActivity.TAB_MESSAGES);
        com.tencent.mobileqq.activity.WatchStartJobTest.page(home, SplashActivity.TAB_FIND);
        ListView list = home.findViewById(R.id.find_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("qqsport".equals(((FindFrameAppInfo) list.getAdapter().getItem(i)).appName)) {
                return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.app_subtitle)).getText().toString();
            }
        }
        throw new AssertionError("no sport row");
    }

    /** The device restarted: its counter counts from zero again, and the day's steps go on from those counted before. */
    @Test
    public void stepsCountedAfterTheCounterStartsAgainAddToTheDaysSteps() throws Exception {
        android.app.Application ctx = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        // Judy, from the watch's launcher: no other test reads her steps
        SplashActivity home = com.tencent.mobileqq.activity.WatchStartJobTest.startSignedIn("18006").get();
        com.tencent.mobileqq.activity.WatchStartJobTest.page(home, SplashActivity.TAB_FIND);
        await(() -> !shadowOf(sensors).getListeners().isEmpty());
        for (float count : new float[] { 3000, 3420 }) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] { count }).build());
        }
        assertEquals("Steps: 420", stepsShown(home));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] { 80 }).build());
        assertEquals("Steps: 500", stepsShown(home));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[] { 180 }).build());
        assertEquals("Steps: 600", stepsShown(home));
    }
}
