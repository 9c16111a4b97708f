package com.tencent.mobileqq.activity.qcall;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.av.core.VcControllerImpl;
import com.tencent.av.opengl.GraphicRenderMgr;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.activity.WatchChatJobTest;
import com.tencent.mobileqq.data.MessageForVideo;
import com.tencent.module.IModule;
import com.tencent.qav.QavSDK;
import com.tencent.qav.observer.ObserverDispatcher;
import com.tencent.qav.session.QavSession;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.LoginActivity;
import com.tencent.qqlite.activity.ShellJobsTest;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqnt.qav_component_impl.qav.bussiness.QavBussinessCtrl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Calls between the app's account (10001) and another account (10002), whose phone the engine
 * stand-in plays: a call placed from a chat, and a call received, accepted or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobTest {
    /** The other account's phone: its call engine and the signals it heard (the watch's call tests call it too). */
    public static class Peer implements VcControllerImpl.EventListener {
        public final List<String> heard = new CopyOnWriteArrayList<>();
        public final VcControllerImpl engine;

        /** The phone signed in (the server relays calls only to an account signed in). */
        public Peer(String uin) {
            ToServiceMsg signIn = new ToServiceMsg("mobileqq.service", uin, "StatSvc.register");
            signIn.extraData.putString("status", "online");
            LocalServer.get().handle(signIn);
            engine = new VcControllerImpl(uin, this);
        }

        @Override
        public void onSignal(String fromUin, String type, boolean onlyAudio, int reason) {
            heard.add(type + ":" + fromUin);
        }
    }

    private Application app;

    /** Ends the call SDK that an earlier test's process left (its engine, its observers, the call business), as the process's end does. */
    public static void endCallProcess() {
        QavSDK sdk = ReflectionHelpers.getStaticField(QavSDK.class, "instance");
        VcControllerImpl engine = sdk == null ? null : ReflectionHelpers.getField(sdk, "vcCtrl");
        if (engine != null) engine.release();
        ReflectionHelpers.setStaticField(QavSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(QavBussinessCtrl.class, "instance", null);
        ObserverDispatcher.getInstance().getObservers().clear();
    }

    @Before
    public void setUp() {
        endCallProcess();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    private static Intent nextStarted(android.content.ContextWrapper from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Bob's call, refused, leaves its record in his chat with the app's account; the chat, opened from the watch home's
     * contacts, calls him back from the record's bubble (VideoItemBuilder.startVideoChat through the call module).
     */
    private Intent callBackFromTheRecordOfARefusedCall(Peer bob, boolean onlyAudio) throws Exception {
        bob.engine.signal("10001", VcControllerImpl.INVITE, onlyAudio, 0);
        QCallReceiver receiver = Robolectric.buildActivity(QCallReceiver.class, nextStarted(app)).setup().get();
        receiver.findViewById(R.id.c).performClick();
        await(() -> bob.heard.contains("reject:10001"));
        assertTrue(receiver.isFinishing());
        assertEquals(QavSession.IDLE, QavSDK.getInstance().getSessionMgr().getMainSession().state);
        ChatActivity chat = WatchChatJobTest.openFromHome("10002").get();
        ListView list = (ListView) chat.getFrame(ChatActivity.TAB_CHAT).findViewById(R.id.chat_list);
        int[] record = { -1 };
        await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof MessageForVideo) record[0] = i;
            }
            return record[0] >= 0;
        });
        list.getAdapter().getView(record[0], null, list).findViewById(R.id.bK).performClick();
        Intent call = nextStarted(chat);
        assertEquals(QCallAVChatting.class.getName(), call.getComponent().getClassName());
        return call;
    }

    @Test
    public void callPlacedFromAChatIsAnsweredAndHungUp() throws Exception {
        QQAppInterface alice = login("10001");
        Peer bob = new Peer("10002");
        Intent call = callBackFromTheRecordOfARefusedCall(bob, true);
        assertEquals(1, call.getIntExtra("type", 0));
        List<Long> before = ids(alice);

        ActivityController<QCallAVChatting> c = Robolectric.buildActivity(QCallAVChatting.class, call).setup();
        QCallAVChatting screen = c.get();
        await(() -> bob.heard.contains("invite:10001"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hangup_button).getVisibility());

        bob.engine.signal("10001", VcControllerImpl.ACCEPT, true, 0);
        Intent connected = nextStarted(screen);
        assertEquals(2, connected.getIntExtra("type", 0));
        c.newIntent(connected);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_hangup_button).getVisibility());
        assertEquals(QavSession.CONNECTED, QavSDK.getInstance().getSessionMgr().getMainSession().state);
        // the mic goes mute and the connected call's time runs
        screen.findViewById(R.id.audio_mute_button).performClick();
        assertFalse(QavSDK.getInstance().getAudioOperator().isLocalAudioEnable());
        TextView status = screen.findViewById(R.id.qcall_status);
        await(() -> status.getText().toString().matches("00:0[1-9]"));

        screen.findViewById(R.id.audio_hangup_button).performClick();
        await(() -> bob.heard.contains("close:10001"));
        assertTrue(screen.isFinishing());
        assertEquals(QavSession.IDLE, QavSDK.getInstance().getSessionMgr().getMainSession().state);
        // its record in the chat with Bob reads the time the call lasted (after the file mark)
        String record = newCallRecord(alice, before).msg;
        assertTrue(record, record.matches("\u001600:0[1-9]\\|.*"));
        bob.engine.release();
    }

    @Test
    public void videoCallPlacedIsRefusedAndTheScreenCloses() throws Exception {
        login("10001");
        Peer bob = new Peer("10002");
        Intent call = callBackFromTheRecordOfARefusedCall(bob, false);
        assertEquals(3, call.getIntExtra("type", 0));
        QCallAVChatting screen = Robolectric.buildActivity(QCallAVChatting.class, call).setup().get();
        await(() -> bob.heard.contains("invite:10001"));
        bob.engine.signal("10001", VcControllerImpl.REJECT, false, 0);
        await(screen::isFinishing);
        assertEquals(QavSession.IDLE, QavSDK.getInstance().getSessionMgr().getMainSession().state);
        bob.engine.release();
    }

    @Test
    public void contactsStartScreenPlacesAnAudioCall() throws Exception {
        login("10001");
        android.app.Activity contact = Robolectric.setupActivity(android.app.Activity.class);
        Intent start = IModule.getModule("QCallAVChatting").createIntent(contact, new Object[] {"10002", "Bob"});
        QCallStartActivity chooser = Robolectric.buildActivity(QCallStartActivity.class, start).setup().get();
        chooser.findViewById(R.id.jp).performClick();
        Intent call = shadowOf(chooser).getNextStartedActivity();
        assertEquals(QCallAVChatting.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getIntExtra("type", 0));
        assertEquals("10002", call.getStringExtra("peerUin"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void videoCallReceivedIsAcceptedAndShowsTheCamera() throws Exception {
        QQAppInterface alice = login("10001");
        Peer bob = new Peer("10002");
        List<Long> before = ids(alice);
        bob.engine.signal("10001", VcControllerImpl.INVITE, false, 0);
        Intent in = nextStarted(app);
        assertEquals(QCallReceiver.class.getName(), in.getComponent().getClassName());
        assertEquals("10002", in.getStringExtra("peerUin"));

        QCallReceiver receiver = Robolectric.buildActivity(QCallReceiver.class, in).setup().get();
        assertEquals(View.VISIBLE, receiver.findViewById(R.id.d).getVisibility());
        receiver.findViewById(R.id.d).performClick();
        await(() -> bob.heard.contains("accept:10001"));
        Intent accepted = shadowOf(receiver).getNextStartedActivity();
        assertEquals(4, accepted.getIntExtra("type", 0));

        long frames = GraphicRenderMgr.getInstance().getRenderedFrames();
        QCallAVChatting screen = Robolectric.buildActivity(QCallAVChatting.class, accepted).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mute_button).getVisibility());
        // the engine stand-in feeds the camera's view blank frames
        await(() -> GraphicRenderMgr.getInstance().getRenderedFrames() > frames);
        assertTrue(screen.cameraOpened);
        TextView time = screen.findViewById(R.id.qcall_video_time);
        await(() -> time.getText().toString().matches("00:0[1-9]"));

        screen.findViewById(R.id.hangup_button).performClick();
        await(() -> bob.heard.contains("close:10001"));
        String record = newCallRecord(alice, before).msg;
        assertTrue(record, record.matches("\u001600:0[1-9]\\|.*"));

        // Alice signs out from the main screen's menu and Carol signs in: Bob's video call to Alice rings no more, his audio call to Carol rings
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        ShellJobsTest.signInOn(Robolectric.buildActivity(LoginActivity.class, nextStarted(main)), "10003");
        bob.engine.signal("10001", VcControllerImpl.INVITE, false, 0);
        bob.engine.signal("10003", VcControllerImpl.INVITE, true, 0);
        Intent rings;
        do rings = nextStarted(app); while (!QCallReceiver.class.getName().equals(rings.getComponent().getClassName()));
        assertTrue(rings.getBooleanExtra("isAudioMode", false));
        bob.engine.release();
    }

    /** The call record that came into the chat with 10002 since the records of ids known were there. */
    private static MessageRecord newCallRecord(QQAppInterface app, List<Long> known) throws Exception {
        MessageRecord[] record = new MessageRecord[1];
        await(() -> {
            for (Object m : app.getMessageFacade().getMessageList("10002", 0)) {
                if (((MessageRecord) m).msgtype == -2009 && !known.contains(((MessageRecord) m).getId())) record[0] = (MessageRecord) m;
            }
            return record[0] != null;
        });
        return record[0];
    }

    private static List<Long> ids(QQAppInterface app) {
        List<Long> ids = new java.util.ArrayList<Long>();
        for (Object m : app.getMessageFacade().getMessageList("10002", 0)) ids.add(((MessageRecord) m).getId());
        return ids;
    }
}
