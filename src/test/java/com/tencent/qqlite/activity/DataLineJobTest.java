package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.MainActivity;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.activity.OnlineFileSessionActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.welveno.activities.DLFileViewerActivity;
import com.welveno.activities.LiteActivity;

import localserver.LocalServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The data line sends a text and a file of the device to the account's own PC and takes one from it; a friend's PC offers a file online. */
@RunWith(RobolectricTestRunner.class)
public class DataLineJobTest {
    private static DataLineMsgRecord record(QQAppInterface app, String textOrName) {
        for (Object o : app.getDataLineMsgProxy().getRecords()) {
            DataLineMsgRecord r = (DataLineMsgRecord) o;
            if (textOrName.equals(r.filename) || textOrName.equals(r.msg)) return r;
        }
        return null;
    }

    @Test
    public void textAndFileReachThePc() throws Exception {
        QQAppInterface app = login("10001");
        // as QQAppInterface opens the data line's conversation
        LiteActivity lite = Robolectric.buildActivity(LiteActivity.class, new Intent().putExtra("uin", "9993")).setup().get();
        ((EditText) lite.findViewById(R.id.lite_input)).setText("minutes for the PC");
        lite.findViewById(R.id.lite_send).performClick();
        await(() -> record(app, "minutes for the PC") != null && record(app, "minutes for the PC").issuc);

        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slides.ppt");
        Files.write(file.toPath(), bytes);
        lite.findViewById(R.id.lite_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(lite).getNextStartedActivityForResult();
        assertEquals(FMActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the file manager leaves the picked files in FMDataCache and closes with OK (FileJobTest picks one there)
        FMDataCache.addSelected(new FileInfo(file.getPath()));
        shadowOf(lite).receiveResult(pick.intent, Activity.RESULT_OK, null);
        await(() -> record(app, "slides.ppt") != null && record(app, "slides.ppt").issuc);
        assertEquals(bytes.length, record(app, "slides.ppt").filesize);
    }

    @Test
    public void aFileOfThePcWhoseExtensionBeginsAPictureOrVideoOnesComesAsAFile() throws Exception {
        QQAppInterface app = login("10001");
        String name = "rules-" + System.nanoTime() + ".mk"; // ".mk" begins ".mkv", a video's
        LocalServer.get().pcSendFile(10001, name, "all: build".getBytes());
        await(() -> record(app, name) != null);
        assertEquals(-2005, record(app, name).msgtype); // a file: neither a picture (-2000) nor a video (-2333)
    }

    @Test
    public void fileOfThePcIsFetchedFromTheRelay() throws Exception {
        ShellJobsTest.signIn("10001").pause().stop().destroy();
        QQAppInterface app = (QQAppInterface) mqq.app.MobileQQ.getMobileQQ().waitAppRuntime();
        byte[] bytes = new byte[30000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        String name = "scan-" + System.nanoTime() + ".pdf";
        LocalServer.get().pcSendFile(10001, name, bytes);
        String notes = "notes-" + System.nanoTime() + ".txt";
        LocalServer.get().pcSendFile(10001, notes, "agenda".getBytes());
        // with no screen open the file is told by a notification; the data line's row opens it
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).size() > 0 && record(app, notes) != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Conversation conv = (Conversation) main.get().getFrame(0);
        View line = ShellJobsTest.row(conv, "9993");
        assertEquals("2", ((TextView) line.findViewById(R.id.recent_unread)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.friend_dataline), ((TextView) line.findViewById(R.id.recent_title)).getText().toString());
        assertEquals(app.getMessageFacade().getLastMessage("9993", 6000).msg, ((TextView) line.findViewById(R.id.recent_msg)).getText().toString());
        conv.itemClickListener.onItemClick(conv.recentListView, line, 1, 0);
        ActivityController<LiteActivity> shown =
                Robolectric.buildActivity(LiteActivity.class, StartTest.next(RuntimeEnvironment.getApplication(), LiteActivity.class)).setup();
        LiteActivity lite = shown.get();
        // the PC's file shows in the data line; off wifi it waits until the file is opened
        ListView list = (ListView) lite.findViewById(R.id.lite_msg_list);
        await(() -> { for (int p = 0; p < list.getCount(); p++) if (("< " + name).equals(list.getItemAtPosition(p))) return true; return false; });
        int p = 0;
        while (!("< " + name).equals(list.getItemAtPosition(p))) p++;
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        Intent open = shadowOf(lite).getNextStartedActivity();
        DLFileViewerActivity viewer = Robolectric.buildActivity(DLFileViewerActivity.class, open).setup().get();
        ListView row = (ListView) viewer.findViewById(R.id.dl_file_list);
        row.performItemClick(row.getAdapter().getView(0, null, row), 0, 0);
        DataLineMsgRecord r = record(app, name);
        await(() -> r.path != null && new File(r.path).length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(new File(r.path).toPath()));
        // the file is here now; no installed app shows a .pdf, so the tap leaves the viewer as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.performItemClick(row.getAdapter().getView(0, null, row), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // a text back to the PC, and a file that comes while it shows; the data line is read now, its row counts nothing
        ((EditText) lite.findViewById(R.id.lite_input)).setText("got them");
        lite.findViewById(R.id.lite_send).performClick();
        String seen = "seen-" + System.nanoTime() + ".txt";
        LocalServer.get().pcSendFile(10001, seen, "seen".getBytes());
        await(() -> record(app, "got them") != null && record(app, seen) != null);
        shown.pause().stop().destroy();
        assertEquals(View.GONE, ShellJobsTest.row(conv, "9993").findViewById(R.id.recent_unread).getVisibility());
        // one more comes; the row's count and text are kept at the next sign-in
        LocalServer.get().pcSendFile(10001, "later-" + seen, "later".getBytes());
        await(() -> record(app, "later-" + seen) != null);
        String last = ((TextView) ShellJobsTest.row(conv, "9993").findViewById(R.id.recent_msg)).getText().toString();
        main.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick(); // sign out
        Intent signIn = StartTest.next(RuntimeEnvironment.getApplication(), LoginActivity.class);
        main.pause().stop().destroy();
        line = ShellJobsTest.row((Conversation) ShellJobsTest.signInOn(Robolectric.buildActivity(LoginActivity.class, signIn), "10001").get().getFrame(0), "9993");
        assertEquals("1", ((TextView) line.findViewById(R.id.recent_unread)).getText().toString());
        assertEquals(last, ((TextView) line.findViewById(R.id.recent_msg)).getText().toString());
    }

    @Test
    public void friendsPcOffersFilesTakenOrRefusedOnThePhone() throws Exception {
        QQAppInterface app = login("10003");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup().get();
        String name = "plan-" + System.nanoTime() + ".doc";
        LocalServer.get().offerOnlineFile(10002, 10003, name, "the plan".getBytes());
        // the offer opens the list of the friend's offers
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent offers = shadowOf(chat).getNextStartedActivity();
        assertEquals(OnlineFileSessionActivity.class.getName(), offers.getComponent().getClassName());
        OnlineFileSessionActivity list = Robolectric.buildActivity(OnlineFileSessionActivity.class, offers).setup().get();
        assertEquals(1, list.sessionAdapter.getCount());
        assertEquals("8B", ((TextView) list.sessionAdapter.getView(0, null, null).findViewById(2131297178)).getText().toString()); // 8 bytes, not 8 KB
        // taken: the PC sends it as an offline file, which reaches the chat as a file message
        list.sessionAdapter.getView(0, null, null).findViewById(2131297182).performClick();
        await(() -> list.statusText.getVisibility() == View.VISIBLE && list.statusText.getText().toString().contains(name));
        await(() -> { for (Object o : app.getMsgProxy().getMessageList("10002", 0)) {
                if (((MessageRecord) o).msgtype == -2005 && ((MessageRecord) o).msg != null && ((MessageRecord) o).msg.contains(name)) return true;
            } return false; });

        // the list lets the taken file go a second later; a second offer, refused, leaves it empty and closes it
        await(() -> list.sessionAdapter.getCount() == 0);
        LocalServer.get().offerOnlineFile(10002, 10003, "old-" + System.nanoTime() + ".doc", "old".getBytes());
        await(() -> list.sessionAdapter.getCount() == 1);
        list.sessionAdapter.getView(0, null, null).findViewById(2131297181).performClick();
        await(list::isFinishing);
    }
}
