package com.tencent.mobileqq.activity.aio.item;

import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.module.IModule;
import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A tapped call record calls the friend back through the call module (with the call module in the app). */
@RunWith(RobolectricTestRunner.class)
public class WatchCallBackJobTest {
    @Test
    public void aTappedVideoRecordCallsBackWithVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        QQAppInterface carol = login("10003");
        String video = "video " + System.nanoTime();
        WatchCallRecordJobTest.record(carol, "10001", video, true);
        AtomicReference<Event.Params> call = new AtomicReference<Event.Params>();
        IObserver.post observer = new IObserver.post() {
            public void onEventPostThread(Event event) {
                call.set((Event.Params) event.params);
            }
        };
        IModule.addObserver(observer, "module_event_type_qcallavchatting", 2);
        ActivityController<ChatActivity> c = WatchCallRecordJobTest.open("10001");
        WatchCallRecordJobTest.bubble(c.get(), video).performClick();
        IModule.removeObserver(observer);
        assertNotNull(call.get());
        assertEquals("10001", call.get().getString("uin"));
        assertEquals(false, call.get().getBoolean("onlyAudio"));
        c.pause().stop().destroy();
    }
}
