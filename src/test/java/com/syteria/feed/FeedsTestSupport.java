package com.syteria.feed;

import static com.tencent.qqlite.app.ServerLogin.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syteria.common.account.LoginData;
import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.publish.business.publishqueue.QZonePublishQueue;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.mobileqq.activity.QZoneActivity;
import com.tencent.module.IModule;
import com.tencent.module.event.Event;
import com.tencent.module.event.EventCenter;
import com.tencent.module.event.IObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: the feeds services work for a signed-in account, a post is made and awaited, a list searched. */
public final class FeedsTestSupport {
    private FeedsTestSupport() {
    }

    /** The feeds services work for app's account: the feed screen, opened as the find page opens it, switches them to it. */
    public static void use(QQAppInterface app) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IModule.getModule("QZone").getActivityClass());
        Robolectric.buildActivity(QZoneActivity.class, intent).setup();
        assertEquals(app.getAccount(), LoginData.getInstance().getUinString());
    }

    /** Publishes a post of the account in use and returns the feed the server made of it. */
    public static BusinessFeedData publish(QzoneShuoShuoParams params) throws InterruptedException {
        final Object[] feed = new Object[1];
        IObserver.post observer = new IObserver.post() {
            @Override
            public void onEventPostThread(Event e) {
                feed[0] = ((Object[]) e.params)[1];
            }
        };
        EventCenter.getInstance().addObserver(observer, EventCenter.POST, "WriteOperation", 2);
        QZonePublishQueue.getInstance().start();
        QZoneWriteOperationService.getInstance().publishShuoshuo(params);
        await(() -> feed[0] != null);
        EventCenter.getInstance().removeObserver(observer);
        return (BusinessFeedData) feed[0];
    }

    public static BusinessFeedData publish(String text) throws InterruptedException {
        QzoneShuoShuoParams params = new QzoneShuoShuoParams();
        params.content = text;
        return publish(params);
    }

    /** Waits like ServerLogin.await, and lets the main looper's clock run on, for what the screens post with a delay. */
    public static void awaitDelayed(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The feed of the list with that text, or null. */
    public static BusinessFeedData find(List feeds, String text) {
        for (Object o : feeds == null ? Collections.emptyList() : feeds) {
            if (((BusinessFeedData) o).getSummary().text.equals(text)) return (BusinessFeedData) o;
        }
        return null;
    }
}
