package com.tencent.qqnt.demo_api;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.activitys.AcceptedCallActivity;
import com.tencent.av.core.VcControllerImpl;
import com.tencent.mobileqq.activity.qcall.CallJobTest;
import com.tencent.mobileqq.activity.qcall.CallJobTest.Peer;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqnt.demo_api.facade.WatchQavFacade;
import com.tencent.qqnt.qav_component_impl.qav.bussiness.QavBussinessCtrl;
import com.tencent.qqnt.qav_component_impl.qav.session.QavC2CSession;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The watch's call screens of the call business: a call placed to another account (10002, whose
 * phone the engine stand-in plays) through the facade, and a call of that account accepted on the
 * accepted call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchCallJobTest {
    private Application app;

    @Before
    public void setUp() {
        CallJobTest.endCallProcess();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @Test
    public void callPlacedThroughTheFacadeIsAnsweredAndHungUp() throws Exception {
        login("10001");
        Peer bob = new Peer("10002");
        Activity host = Robolectric.setupActivity(Activity.class);
        Fragment page = new Fragment();
        host.getFragmentManager().beginTransaction().add(page, "friend").commitNow();
        WatchQavFacade.INSTANCE.goToAVScene(host, page, "10002", "10002", "Bob", false);
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(QQNTC2CWatchActivity.class.getName(), call.getComponent().getClassName());

        QQNTC2CWatchActivity screen = Robolectric.buildActivity(QQNTC2CWatchActivity.class, call).setup().get();
        await(() -> bob.heard.contains("invite:10001"));
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.nick_name)).getText().toString());
        assertFalse(screen.findViewById(R.id.qav_btn_camera).isEnabled());

        bob.engine.signal("10001", VcControllerImpl.ACCEPT, true, 0);
        await(() -> screen.findViewById(R.id.qav_btn_camera).isEnabled());
        await(() -> "00:00".contentEquals(((TextView) screen.findViewById(R.id.tv_bottom_status)).getText()));
        TextView status = screen.findViewById(R.id.tv_bottom_status);
        for (int i = 0; i < 6 && !"00:02".contentEquals(status.getText()); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertEquals("00:02", status.getText().toString());

        screen.findViewById(R.id.qav_fl_hangup_container).performClick();
        await(() -> bob.heard.contains("close:10001"));
        assertTrue(screen.isFinishing());
        bob.engine.release();
    }

    @Test
    public void screenRestoredFromSavedStateEndsOnTwoBackPressesWithACallRecord() throws Exception {
        QQAppInterface app = login("10001");
        Intent call = new Intent(this.app, QQNTC2CWatchActivity.class).putExtra("key_peer_uin", "10002")
                .putExtra("key_peer_id", "10002").putExtra("key_show_nick", "Bob");
        QQNTC2CWatchActivity screen = Robolectric.buildActivity(QQNTC2CWatchActivity.class, call)
                .create(new Bundle()).start().resume().get();
        screen.onBackPressed();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        boolean recorded = false;
        for (Object m : app.getMessageFacade().getMessageList("10002", 0)) {
            recorded |= ((MessageRecord) m).msgtype == -2009 && "10001".equals(((MessageRecord) m).senderuin);
        }
        assertTrue(recorded);
    }

    @Test
    public void callReceivedIsAcceptedOnItsScreenAndHungUp() throws Exception {
        login("10001");
        QavBussinessCtrl ctrl = QavBussinessCtrl.getInstance();
        Peer bob = new Peer("10002");
        bob.engine.signal("10001", VcControllerImpl.INVITE, true, 0);
        await(() -> ctrl.getSessionManager().getCurrentSession() != null);

        Intent accepted = new Intent(app, AcceptedCallActivity.class).putExtra("key_peer_uin", "10002")
                .putExtra("key_only_audio", true).putExtra("key_peer_uid", "10002");
        AcceptedCallActivity screen = Robolectric.buildActivity(AcceptedCallActivity.class, accepted).setup().get();
        await(() -> bob.heard.contains("accept:10001"));
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.qav_accept_chat_name)).getText().toString());
        await(() -> "00:00".contentEquals(((TextView) screen.findViewById(R.id.qav_accept_status)).getText()));
        assertEquals(QavC2CSession.SessionStatus.CONNECTED, ctrl.getSessionManager().getCurrentSession().mStatus);

        screen.findViewById(R.id.qav_accept_btn_hang_up).performClick();
        await(() -> bob.heard.contains("close:10001"));
        assertTrue(screen.isFinishing());
        bob.engine.release();
    }

    @Test
    public void endedCallReportsHowLongItLasted() throws Exception {
        login("10001");
        Peer bob = new Peer("10002");
        bob.engine.signal("10001", VcControllerImpl.INVITE, true, 0);
        await(() -> QavBussinessCtrl.getInstance().getSessionManager().getCurrentSession() != null);
        Intent accepted = new Intent(app, AcceptedCallActivity.class).putExtra("key_peer_uin", "10002")
                .putExtra("key_only_audio", true).putExtra("key_peer_uid", "10002");
        ActivityController<AcceptedCallActivity> screen = Robolectric.buildActivity(AcceptedCallActivity.class, accepted).setup();
        TextView status = screen.get().findViewById(R.id.qav_accept_status);
        await(() -> "00:00".contentEquals(status.getText()));
        for (int i = 0; i < 6 && !"00:02".contentEquals(status.getText()); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        int toasts = ShadowToast.shownToastCount();
        screen.get().findViewById(R.id.qav_accept_btn_hang_up).performClick();
        await(() -> bob.heard.contains("close:10001"));
        screen.pause().stop().destroy();
        // the call ends once: its end is told once, not again when the screen goes
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VideoReport")) {
            reported |= item.msg.contains("ev_watch_hang_up") && item.msg.contains("call_duration=2");
        }
        assertTrue(reported);
        bob.engine.release();
    }
}
