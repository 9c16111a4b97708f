package com.tencent.mobileqq.wear;

import static com.tencent.mobileqq.activity.contact.WatchNotificationJobTest.row;
import static com.tencent.qqlite.app.ServerLogin.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.activity.AudioActivity;
import com.tencent.mobileqq.activity.EmoCategoryActivity;
import com.tencent.mobileqq.activity.EmoListActivity;
import com.tencent.mobileqq.activity.OpenOnPhoneActivity;
import com.tencent.mobileqq.activity.PromptActivity;
import com.tencent.mobileqq.activity.WatchVoiceJobTest;
import com.tencent.mobileqq.activity.contact.WatchNotificationJobTest;
import com.tencent.mobileqq.activity.contact.minenotification.MineNotificationActivity;
import com.tencent.mobileqq.activity.conversation.MainActivity;
import com.tencent.mobileqq.aio.activity.AIOActivity;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.wear2.HostInfoManager;
import com.tencent.mobileqq.wear2.MessageManager;
import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.activity.SystemMsgActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.ServerLogin;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqwearservice.protocols.GetHostInfoRequest;
import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.protocols.SendMessageProtocol;
import com.tencent.qqwearservice.protocols.data.DataMessage;
import com.tencent.qqwearservice.protocols.data.DataRecent;
import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mqq.app.AppRuntime;
import org.junit.After;
import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The watch and the phone, each its own app in this process, talk over the wearable data layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class WearLinkJobTest {
    private WearLink link;

    @After
    public void tearDown() {
        if (link != null) link.close();
        ServerLogin.finishScreens();
    }

    /** What a RequestListener is told of one send. */
    static class Outcome implements RequestListener {
        final List<String> events = new ArrayList<>();

        public boolean isRequestValid(Protocol req) { return true; }
        public void onSuccess(Protocol req) { events.add("success"); }
        public void onError(Protocol req, ErrorType type, String msg) { events.add(type.name()); }
        public void onReceive(Protocol resp) { events.add(resp.sessionId); }
    }

    @Test
    public void requestReachesThePhoneAndItsAnswerIsRoutedByCommand() throws Exception {
        HostInfoManager.currentHostUin = "";
        link = WearLink.paired("10001");
        Outcome outcome = new Outcome();
        CommonApplication.wearClient.getSender().send(new GetHostInfoRequest(), outcome);
        await(() -> outcome.events.contains("success"));
        await(() -> "10001".equals(HostInfoManager.currentHostUin)); // get_host_info_result, routed to HostInfoManager
    }

    @Test
    public void sendWithoutAPairedPhoneReportsNetworkError() throws Exception {
        link = WearLink.watchOnly();
        Outcome outcome = new Outcome();
        CommonApplication.wearClient.getSender().send(new GetHostInfoRequest(), outcome);
        await(() -> !outcome.events.isEmpty());
        assertEquals("[NetworkError]", outcome.events.toString());
    }

    static boolean hasMsg(QQAppInterface app, String uin, String text) {
        for (Object o : app.getMessageFacade().getMessageList(uin, 0)) {
            if (text.equals(((MessageRecord) o).msg)) return true;
        }
        return false;
    }

    /** The texts of the messages in the list view under the view id of activity. */
    static List<String> shown(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        View v = list(activity, id);
        if (v instanceof ListView) {
            ListAdapter a = ((ListView) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (a.getItem(i) instanceof DataMessage) texts.add(((DataMessage) a.getItem(i)).msg);
            }
        }
        return texts;
    }

    /** The list view under the view id of activity (null while there is none). */
    static View list(Activity activity, int id) {
        View v = activity.findViewById(id);
        while (v instanceof ViewGroup && !(v instanceof ListView) && ((ViewGroup) v).getChildCount() > 0) {
            ViewGroup g = (ViewGroup) v;
            v = g.getChildAt(g.getChildCount() - 1);
            for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof ListView) v = g.getChildAt(i);
        }
        return v;
    }

    /** The watch home (conversation.MainActivity) after the phone's account got a text from 10002. */
    private MainActivity homeWithChatFromBob() throws Exception {
        link = WearLink.paired("10001");
        link.peerSends("10002", "10001", "hi from bob");
        await(() -> link.phone.getMessageFacade().getMessageList("10002", 0).size() > 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ((ViewGroup) home.findViewById(R.id.recent_list_view)).getChildCount() > 0);
        return home;
    }

    @Test
    public void homeListsThePhonesRecentChatsAndShowsItsQrCode() throws Exception {
        MainActivity home = homeWithChatFromBob();
        View row = ((ViewGroup) home.findViewById(R.id.recent_list_view)).getChildAt(0);
        assertEquals(link.phone.getDisplayName("10002", 0), ((TextView) row.findViewById(R.id.record_item_title)).getText().toString());
        ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
        assertEquals(2, pager.getAdapter().getCount()); // the recent list came: the phone is signed in, the QR page joins
        pager.setCurrentItem(1);
        await(() -> ((ImageView) home.findViewById(R.id.qrcode)).getDrawable() != null);
    }

    private static String title(ViewGroup list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.record_item_title)).getText().toString();
    }

    @Test
    public void aClosedChatAsksTheListAgainAndEachChatStandsOnce() throws Exception {
        link = WearLink.paired("10001");
        link.peerSends("10002", "10001", "hi from bob");
        await(() -> link.phone.getMessageFacade().getMessageList("10002", 0).size() > 0);
        org.robolectric.android.controller.ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeController.get();
        ViewGroup list = (ViewGroup) home.findViewById(R.id.recent_list_view);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        homeController.pause(); // the chat covers the home
        org.robolectric.android.controller.ActivityController<AIOActivity> chat =
                Robolectric.buildActivity(AIOActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // message times count in seconds, and a chat of the same second stays after the earlier one: Carol writes a second later
        Thread.sleep(1100);
        link.peerSends("10003", "10001", "hi from carol");
        await(() -> link.phone.getMessageFacade().getMessageList("10003", 0).size() > 0);
        chat.pause().stop().destroy(); // closed: the list is asked again from its first page
        homeController.resume();
        String carol = link.phone.getDisplayName("10003", 0);
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (carol.equals(title(list, i))) return true;
            return false;
        });
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) assertTrue(titles.add(title(list, i)));
    }

    @Test
    public void homeShowsThePairingFailureUntilThePhoneSignsInAndThenItsNewChats() throws Exception {
        link = WearLink.paired(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView state = (TextView) home.findViewById(R.id.recent_list_load_txt);
        await(() -> home.getString(R.string.common_hint_qq_pair_fail).equals(state.getText().toString()));
        ViewPager pager = (ViewPager) home.findViewById(R.id.vPager);
        assertEquals(1, pager.getAdapter().getCount()); // no QR page
        link.phone = ServerLogin.login("10001");
        await(() -> pager.getAdapter().getCount() == 2); // the phone told the watch of its sign-in: the list is asked again
        assertEquals("10001", HostInfoManager.currentHostUin);
        link.peerSends("10002", "10001", "are you up");
        // the open list gets the new chat with the message, no tap
        await(() -> ((ViewGroup) home.findViewById(R.id.recent_list_view)).getChildCount() > 0);
    }

    @Test
    public void chatShowsThePhonesMessagesAndAnEmoticonReplyReachesThePeer() throws Exception {
        Object watchImages = ReflectionHelpers.getStaticField(URLDrawable.class, "sParams"); // the watch app's image loader
        MainActivity home = homeWithChatFromBob();
        // the phone app, signed in beside it, set the loader up for itself: in its own process, it leaves the watch's alone
        ReflectionHelpers.setStaticField(URLDrawable.class, "sParams", watchImages);
        ((ViewGroup) home.findViewById(R.id.recent_list_view)).getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        AIOActivity chat = Robolectric.buildActivity(AIOActivity.class, open).setup().get();
        await(() -> shown(chat, R.id.pull_refresh_list).contains("hi from bob"));
        // the reply row is the list's last: scrolled down to, as a user does when the chat holds earlier messages
        await(() -> {
            ListView l = (ListView) list(chat, R.id.pull_refresh_list);
            l.setSelection(l.getAdapter().getCount() - 1);
            ShadowLooper.idleMainLooper();
            return chat.findViewById(R.id.reply_emoji) != null;
        });
        chat.findViewById(R.id.reply_emoji).performClick();
        sendFourthFace(shadowOf(chat).getNextStartedActivity());
        String face = "\u0014\u0003";
        await(() -> hasMsg(link.phone, "10002", face)); // in the phone's chat
        // the watch chat's own row draws the phone's picture of the face, not the fail picture
        await(() -> pictureOf(chat, face) != null && pictureOf(chat, face).getStatus() != URLDrawable.LOADING);
        assertEquals(URLDrawable.SUCCESSED, pictureOf(chat, face).getStatus());
        QQAppInterface bob = ServerLogin.login("10002");
        await(() -> hasMsg(bob, "10001", face)); // and at the peer
    }

    /** The picture of the face in the chat's row of that text, drawn as the screen draws it (null while no row shows it). */
    private static URLDrawable pictureOf(AIOActivity chat, String text) {
        ListView l = (ListView) list(chat, R.id.pull_refresh_list);
        l.setSelection(l.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < l.getChildCount(); i++) {
            View msg = l.getChildAt(i).findViewById(R.id.msg);
            if (msg instanceof TextView && text.equals(((TextView) msg).getText().toString())) {
                msg.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)));
                return (URLDrawable) ((Spanned) ((TextView) msg).getText()).getSpans(0, 2, ImageSpan.class)[0].getDrawable();
            }
        }
        return null;
    }

    /** Picks the fourth face of the first category on the emoticon screens that the intent opens. */
    private static void sendFourthFace(Intent openCategories) throws Exception {
        EmoCategoryActivity categories = Robolectric.buildActivity(EmoCategoryActivity.class, openCategories).setup().get();
        ViewGroup categoryList = (ViewGroup) categories.findViewById(R.id.emo_ctg_list_view);
        await(() -> categoryList.getVisibility() == View.VISIBLE && categoryList.getChildCount() > 0); // the faces came from the phone
        categoryList.getChildAt(0).performClick();
        EmoListActivity faces = Robolectric.buildActivity(EmoListActivity.class, shadowOf(categories).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup faceList = (ViewGroup) faces.findViewById(R.id.emo_list_view);
        await(() -> faceList.getChildCount() > 3);
        assertNotEquals(centre(faceList.getChildAt(0)), centre(faceList.getChildAt(3))); // each face its own picture
        faceList.getChildAt(3).performClick();
    }

    /** The colour at the centre of a face row's picture. */
    private static int centre(View row) {
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((ImageView) row.findViewById(R.id.emo_item_img)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void aNotificationsEmoticonReplyAfterTheChatClosedIsSent() throws Exception {
        MainActivity home = homeWithChatFromBob();
        ((ViewGroup) home.findViewById(R.id.recent_list_view)).getChildAt(0).performClick();
        org.robolectric.android.controller.ActivityController<AIOActivity> chat =
                Robolectric.buildActivity(AIOActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        await(() -> shown(chat.get(), R.id.pull_refresh_list).contains("hi from bob"));
        chat.pause().stop().destroy(); // closed: its send listener goes with it
        link.peerSends("10002", "10001", "still there?");
        await(() -> notification("10002_group") != null);
        sendFourthFace(shadowOf(notification("10002_group").actions[1].actionIntent).getSavedIntent());
        await(() -> hasMsg(link.phone, "10002", "\u0014\u0003")); // sent, and no closed chat's list was touched
    }

    static boolean hasVoice(QQAppInterface app, String uin) {
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) if (((MessageRecord) o).msgtype == -2002) return true;
        return false;
    }

    @Test
    public void voiceRecordedOnTheWatchReachesThePeer() throws Exception {
        new WatchVoiceJobTest().device(); // the microphone and the codec
        link = WearLink.paired("10001");
        Intent reply = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class)
                .putExtra("selfUin", "10001").putExtra("peerUin", "10002").putExtra("peerUinType", 0);
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, reply).setup().get(); // it records at once
        await(audio::isRecording);
        for (int i = 0; i < 30; i++) { // a take of more than the shortest one sent
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        audio.findViewById(R.id.audio_root_layout).performClick(); // done: send
        await(() -> hasVoice(link.phone, "10002")); // in the phone's chat
        QQAppInterface bob = ServerLogin.login("10002");
        await(() -> hasVoice(bob, "10001")); // and at the peer
    }

    /** The watch's notification of a group (a peer's messages) or with a title (the one who asks to be a friend). */
    static Notification notification(String key) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (key.equals(n.getGroup()) || key.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        }
        return null;
    }

    @Test
    public void pushedMessageShowsAsNotificationThatOpensOnThePhoneOrIsDeleted() throws Exception {
        link = WearLink.paired("10001");
        link.peerSends("10002", "10001", "are you there");
        await(() -> notification("10002_group") != null);
        Notification n = notification("10002_group");
        assertEquals(link.phone.getDisplayName("10002", 0), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("are you there", n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());

        Intent open = shadowOf(n.actions[3].actionIntent).getSavedIntent(); // open on the phone
        OpenOnPhoneActivity opener = Robolectric.buildActivity(OpenOnPhoneActivity.class, open).setup().get();
        await(opener::isFinishing);
        Intent prompt = shadowOf(opener).getNextStartedActivity();
        assertEquals(2, prompt.getIntExtra("animation_type", 0)); // "go to the phone"
        Robolectric.buildActivity(PromptActivity.class, prompt).setup();
        Intent phoneChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), phoneChat.getComponent().getClassName());
        assertEquals("10002", phoneChat.getStringExtra("uin"));
        assertEquals(null, notification("10002_group"));

        link.peerSends("10002", "10001", "hello?");
        await(() -> notification("10002_group") != null);
        notification("10002_group").deleteIntent.send();
        await(() -> notification("10002_group") == null);
    }

    @Test
    public void friendRequestOnThePhoneIsAgreedFromTheWatch() throws Exception {
        link = WearLink.paired("18007"); // an account with no friends yet; it and the one asking are signed in by no other test
        ToServiceMsg ask = new ToServiceMsg("mobileqq.service", "18008", "friendlist.addFriend");
        ask.extraData.putString("uin", "18007");
        ask.extraData.putString("msg", "hi, it's Liam");
        LocalServer.get().handle(ask); // Liam asks through the server; the phone's own handler files the request it pushes
        LocalServer.get().handle(ask); // and asks again: the phone holds both requests, the watch one notice
        await(() -> link.phone.getMessageFacade().getMessageList("9998", 0).size() == 2 && friendRequestNotice("18008") != null);
        settle();
        Notification n = friendRequestNotice("18008");
        assertEquals("Liam", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()); // a stranger: the nickname his request carries
        assertEquals("Liam asks to be your friend\nhi, it's Liam", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        n.actions[0].actionIntent.send(); // agree
        await(() -> ((FriendsManagerImp) link.phone.getManager(QQAppInterface.FRIEND_MANAGER)).isFriend("18008"));
        assertTrue(link.phone.getMessageFacade().getMessageList("9998", 0).isEmpty()); // both requests are answered
        org.robolectric.android.controller.ActivityController<SystemMsgActivity> systemMsgs = Robolectric.buildActivity(SystemMsgActivity.class).setup();
        assertTrue(systemMsgs.get().rows.isEmpty()); // the phone's list offers none
        systemMsgs.pause().stop().destroy();
        await(() -> friendRequestNotice("18008") == null);
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm_req_sent), prompt.getStringExtra("message"));
        // the answered request stays answered: the watch gets no notice of it again
        settle();
        assertNull(friendRequestNotice("18008"));

        // Dave asks too and is refused from the watch: his notice goes and stays gone, and he is no friend
        ToServiceMsg daveAsks = new ToServiceMsg("mobileqq.service", "10009", "friendlist.addFriend");
        daveAsks.extraData.putString("uin", "18007");
        daveAsks.extraData.putString("msg", "it's Dave");
        LocalServer.get().handle(daveAsks);
        await(() -> friendRequestNotice("10009") != null);
        // the watch's new-friend page offers it; filed there as a friend notice (9994), it goes to the watch as no chat
        ListView notices = WatchNotificationJobTest.findList(Robolectric.buildActivity(MineNotificationActivity.class).setup().get());
        await(() -> notices.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, row(notices, 0).findViewById(R.id.sysmsg_agree).getVisibility());
        friendRequestNotice("10009").actions[1].actionIntent.send(); // refuse
        await(() -> link.phone.getMessageFacade().getMessageList("9998", 0).isEmpty());
        // the server took the refusal: the page no longer offers it
        await(() -> row(notices, 0).findViewById(R.id.sysmsg_agree).getVisibility() == View.GONE);
        assertNull(notification(AppConstants.FRIEND_SYSTEM_MSG_UIN + "_group"));
        await(() -> friendRequestNotice("10009") == null);
        settle();
        assertNull(friendRequestNotice("10009"));
        assertFalse(((FriendsManagerImp) link.phone.getManager(QQAppInterface.FRIEND_MANAGER)).isFriend("10009"));

        // Kim asks Nina from the phone and she refuses: the answer is filed on the phone and comes to the watch as no request
        ((FriendListHandler) link.phone.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER)).addFriend("18010", "hi, it's Kim");
        ToServiceMsg ninasRequests = new ToServiceMsg("mobileqq.service", "18010", "friendlist.getFriendSystemMsg");
        await(() -> LocalServer.get().handle(ninasRequests).extraData.getLongArray("from").length == 1);
        ToServiceMsg ninaRefuses = new ToServiceMsg("mobileqq.service", "18010", "friendlist.answerAddFriend");
        ninaRefuses.extraData.putString("uin", "18007");
        ninaRefuses.extraData.putBoolean("accept", false);
        assertTrue(LocalServer.get().handle(ninaRefuses).isSuccess());
        await(() -> !link.phone.getMessageFacade().getMessageList("9998", 0).isEmpty());
        settle();
        assertNull(friendRequestNotice("18010"));

        // Mona and Nina ask while Kim is away: at Kim's next sign-in the phone gets both at once, and each reaches the watch
        link.phone.changeStatus(AppRuntime.Status.offline, false); // Kim signs out, as the phone's sign-out does
        link.phone.logout(mqq.app.Constants.LogoutReason.user);
        ToServiceMsg kimOnline = new ToServiceMsg("mobileqq.service", "18009", "friendlist.getOnlineStatus");
        kimOnline.extraData.putStringArray("uins", new String[] { "18007" });
        await(() -> LocalServer.get().handle(kimOnline).extraData.getByteArray("status")[0] == 20); // offline
        WatchNotificationJobTest.ask("18009", "18007");
        WatchNotificationJobTest.ask("18010", "18007");
        link.phone = ServerLogin.login("18007");
        await(() -> notification("Mona") != null && notification("Nina") != null); // each titled by the nickname it carries
        assertSame(notification("Mona"), friendRequestNotice("18009")); // each notice's actions answer its own request
        assertSame(notification("Nina"), friendRequestNotice("18010"));
    }

    /** The watch's notification of the friend request of uin (its agree action names the one who asks), whatever its title. */
    static Notification friendRequestNotice(String uin) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.actions != null && n.actions.length > 0 && uin.equals(shadowOf(n.actions[0].actionIntent).getSavedIntent().getStringExtra("senderuin"))) return n;
        }
        return null;
    }

    /** Lets what the phone and the watch still send each other arrive (a second and a half). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The recent chat of uin on the watch home's list (null while it shows none). */
    static DataRecent recent(MainActivity home, String uin) {
        com.android.internal.widget.RecyclerView list = (com.android.internal.widget.RecyclerView) home.findViewById(R.id.recent_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            DataRecent r = ((com.tencent.mobileqq.activity.conversation.RecentViewHolder) list.getChildViewHolder(list.getChildAt(i))).getRecent();
            if (r != null && uin.equals(r.uin)) return r;
        }
        return null;
    }

    @Test
    public void aVoiceFromTheWatchShowsAsThePhoneShowsItAlsoAfterThePhoneSwitchesAccount() throws Exception {
        new WatchVoiceJobTest().device(); // the microphone and the codec
        MainActivity home = homeWithChatFromBob();
        ((ViewGroup) home.findViewById(R.id.recent_list_view)).getChildAt(0).performClick();
        org.robolectric.android.controller.ActivityController<AIOActivity> chat =
                Robolectric.buildActivity(AIOActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        await(() -> shown(chat.get(), R.id.pull_refresh_list).contains("hi from bob"));
        await(() -> {
            ListView l = (ListView) list(chat.get(), R.id.pull_refresh_list);
            l.setSelection(l.getAdapter().getCount() - 1);
            ShadowLooper.idleMainLooper();
            return chat.get().findViewById(R.id.reply_voice) != null;
        });
        chat.get().findViewById(R.id.reply_voice).performClick();
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, shadowOf(chat.get()).getNextStartedActivityForResult().intent).setup().get();
        await(audio::isRecording);
        for (int i = 0; i < 30; i++) { // a take of more than the shortest one sent
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        audio.findViewById(R.id.audio_root_layout).performClick(); // done: send
        await(() -> hasVoice(link.phone, "10002"));
        chat.pause().stop().destroy(); // closed: the home asks the list again
        String voice = RuntimeEnvironment.getApplication().getString(R.string.string_7f0c03f1);
        await(() -> recent(home, "10002") != null && voice.equals(recent(home, "10002").lastMsg));
        // opened again, the chat shows it as the phone's chat does: a voice
        ((ViewGroup) home.findViewById(R.id.recent_list_view)).getChildAt(0).performClick();
        org.robolectric.android.controller.ActivityController<AIOActivity> again =
                Robolectric.buildActivity(AIOActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        await(() -> shown(again.get(), R.id.pull_refresh_list).contains(voice));
        again.pause().stop().destroy();
        // the phone signs in to Bob, then again to Alice: her row for Bob names him, with his chat's last message
        link.phone = ServerLogin.login("10002");
        link.phone = ServerLogin.login("10001");
        String bob = link.phone.getDisplayName("10002", 0);
        await(() -> recent(home, "10002") != null && bob.equals(recent(home, "10002").titleName) && voice.equals(recent(home, "10002").lastMsg));
    }

    @Test
    public void aSendListenerAddedForEmoticonsHearsEachSendUntilItIsRemoved() throws Exception {
        link = WearLink.paired("10001");
        MessageManager sender = CommonApplication.appService.getMessageSender();
        List<String> heard = new ArrayList<>();
        List<String> kept = new ArrayList<>();
        ReplyListener listener = new ReplyListener() {
            public void onSendSuccess(SendMessageProtocol m) { heard.add("sent"); }
            public void onSendFailed(SendMessageProtocol m) { heard.add("failed"); }
        };
        ReplyListener witness = new ReplyListener() {
            public void onSendSuccess(SendMessageProtocol m) { kept.add("sent"); }
            public void onSendFailed(SendMessageProtocol m) { kept.add("failed"); }
        };
        sender.addListener(witness);
        sender.addEmoListener(listener);
        sender.requestSendEmo2("10001", "10002", 0, 3, "face");
        await(() -> kept.size() == 1);
        assertEquals(kept, heard); // added: it hears the send
        sender.removeEmoListener(listener);
        sender.requestSendEmo2("10001", "10002", 0, 3, "face");
        await(() -> kept.size() == 2);
        assertEquals(1, heard.size()); // removed: it hears no more
    }

    @Test
    public void anEmoticonListThatHasSentShowsNoPromptForALaterSend() throws Exception {
        link = WearLink.paired("10001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EmoListActivity.class)
                .putExtra("selfUin", "10001").putExtra("peerUin", "10002").putExtra("peerUinType", 0);
        List<Intent> prompts = new ArrayList<>();
        for (int sends = 1; sends <= 2; sends++) {
            EmoListActivity faces = Robolectric.buildActivity(EmoListActivity.class, open).setup().get();
            ViewGroup faceList = (ViewGroup) faces.findViewById(R.id.emo_list_view);
            await(() -> faceList.getChildCount() > 3);
            faceList.getChildAt(3).performClick();
            int shown = sends;
            await(() -> startedPrompts(prompts).size() >= shown);
            settle();
            assertEquals(sends, startedPrompts(prompts).size()); // one prompt a send: none from the list before
        }
    }

    /** prompts, with the prompt screens started since it was last filled added to it. */
    private static List<Intent> startedPrompts(List<Intent> prompts) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (PromptActivity.class.getName().equals(i.getComponent().getClassName())) prompts.add(i);
        }
        return prompts;
    }
}
