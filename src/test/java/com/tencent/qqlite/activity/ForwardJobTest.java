package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQServiceEntry;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.filemanager.activity.FileViewerActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.data.ForwardFileInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import mqq.app.MobileQQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Forwarding a text or a picture to a recent chat, or to a friend picked in ForwardSelectionActivity. */
@RunWith(RobolectricTestRunner.class)
public class ForwardJobTest {
    /** The message of the conversation with text, or its picture (msgtype -2000) when text is null. */
    private static MessageRecord find(QQAppInterface app, String uin, String text) {
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) {
            MessageRecord r = (MessageRecord) o;
            // a file row holds its file data string (name|size|...)
            if (text == null ? r.msgtype == -2000 : text.equals(r.msg) || r.msg != null && r.msg.startsWith("\u0016" + text + "|")) return r;
        }
        return null;
    }

    /** Bob writes to Alice, so he is in her recent list, where she picks him for the forward that the intent asks. */
    private static Intent pickRecent(Intent forward) throws Exception {
        login("10002").getMsgHandler().sendBuddyText("10001", "ping", 9, 0);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        login("10001");
        ForwardRecentActivity fwd = Robolectric.buildActivity(ForwardRecentActivity.class, forward).setup().get();
        await(() -> fwd.listView.getAdapter().getCount() > 0);
        int pos = fwd.listView.getHeaderViewsCount();
        assertEquals("10002", ((RecentUser) fwd.listView.getAdapter().getItem(pos)).uin);
        fwd.listView.performItemClick(fwd.listView.getAdapter().getView(pos, null, fwd.listView), pos, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(fwd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fwd).getResultCode());
        // another app's share opens the chat itself; in the app, the caller opens it with the result
        return forward.getBooleanExtra("isFromShare", false) ? shadowOf(fwd).getNextStartedActivity() : shadowOf(fwd).getResultIntent();
    }

    /** The caller (ForwardHelper.onForwardResult) opens the chat with the result's extras: it sends, the receiver gets it. */
    private static void sendAndReceive(Intent result, String to, String text) throws Exception {
        QQAppInterface alice = (QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime();
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtras(result.getExtras())).setup();
        // a picture is sent once its upload put its size and server path in the message
        await(() -> find(alice, to, text) != null && (text != null || find(alice, to, null).msg.split("\\|").length == 5));
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        QQAppInterface receiver = login(to);
        await(() -> find(receiver, "10001", text) != null);
    }

    @Test
    public void forwardsTextToThePickedRecentChat() throws Exception {
        sendAndReceive(pickRecent(new Intent().putExtra("forward_type", -1).putExtra("forward_text", "look at this")), "10002", "look at this");
    }

    @Test
    public void forwardsPictureToThePickedRecentChat() throws Exception {
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fwd.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", pic);
        // as ImagePreviewActivity.forwardImage asks it
        sendAndReceive(pickRecent(new Intent().putExtra("forward_type", 1).putExtra("forward_filepath", pic.getPath())), "10002", null);
    }

    /** Another app's share: the screen's action with the screen's own extras (a text, a picture's or a file's uri) reaches Bob. */
    @Test
    public void anotherAppsShareReachesAFriend() throws Exception {
        File pic = File.createTempFile("shared", ".png"); // the other app's files, outside this app's data
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", pic);
        File doc = File.createTempFile("shared", ".pdf");
        java.nio.file.Files.write(doc.toPath(), new byte[20480]);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // two documents shared at once reach Bob as two files, each once, and no picture
        File pdf = File.createTempFile("shared", ".pdf"), txt = File.createTempFile("shared", ".txt");
        java.nio.file.Files.write(pdf.toPath(), new byte[2048]);
        java.nio.file.Files.write(txt.toPath(), "notes".getBytes());
        Intent several = new Intent("com.tencent.intent.QQ_FORWARD").putExtra("isFromShare", true).putExtra("forward_type", 0)
                .putExtra("sendMultiple", true).putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                        new ArrayList<>(java.util.Arrays.asList(Uri.fromFile(pdf), Uri.fromFile(txt))));
        assertEquals(ForwardRecentActivity.class.getName(), pm.resolveActivity(several, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        sendAndReceive(pickRecent(several), "10002", pdf.getName());
        // the same through the Friends button: a .pdf and a .docx, Bob picked in the friend list, OK
        File pdf2 = File.createTempFile("friends", ".pdf"), docx = File.createTempFile("friends", ".docx");
        java.nio.file.Files.write(pdf2.toPath(), new byte[3072]);
        java.nio.file.Files.write(docx.toPath(), new byte[1024]);
        several.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(java.util.Arrays.asList(Uri.fromFile(pdf2), Uri.fromFile(docx))));
        login("10001");
        ForwardSelectionActivity sel = pickFriend(Robolectric.buildActivity(ForwardRecentActivity.class, several).setup().get(), "10002");
        // the share opens the chat itself
        sendAndReceive(shadowOf(sel).getNextStartedActivity(), "10002", docx.getName());
        QQAppInterface bob = (QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime();
        await(() -> find(bob, "10001", txt.getName()) != null && find(bob, "10001", pdf2.getName()) != null);
        ShadowLooper.idleMainLooper();
        Thread.sleep(1000);
        int pdfs = 0, txts = 0, pdf2s = 0, docxs = 0, pictures = 0;
        for (Object o : bob.getMsgProxy().getMessageList("10001", 0)) {
            MessageRecord r = (MessageRecord) o;
            // what came before Bob's last ping was another test's forward
            pictures = "ping".equals(r.msg) ? 0 : pictures + (r.msgtype == -2000 ? 1 : 0);
            pdfs += r.msg != null && r.msg.startsWith("\u0016" + pdf.getName() + "|") ? 1 : 0;
            txts += r.msg != null && r.msg.startsWith("\u0016" + txt.getName() + "|") ? 1 : 0;
            pdf2s += r.msg != null && r.msg.startsWith("\u0016" + pdf2.getName() + "|") ? 1 : 0;
            docxs += r.msg != null && r.msg.startsWith("\u0016" + docx.getName() + "|") ? 1 : 0;
        }
        assertEquals(0, pictures);
        assertEquals(1, pdfs);
        assertEquals(1, txts);
        assertEquals(1, pdf2s);
        assertEquals(1, docxs);
        for (Intent share : new Intent[] { new Intent().putExtra("forward_type", -1).putExtra("forward_text", "shared text"),
                new Intent().setData(Uri.fromFile(pic)).putExtra("forward_type", 1),
                new Intent().setData(Uri.fromFile(doc)).putExtra("forward_type", 0) }) {
            share.setAction("com.tencent.intent.QQ_FORWARD").putExtra("isFromShare", true);
            assertEquals(ForwardRecentActivity.class.getName(), pm.resolveActivity(share, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
            int type = share.getIntExtra("forward_type", -1);
            sendAndReceive(pickRecent(share), "10002", type == -1 ? "shared text" : type == 0 ? doc.getName() : null);
        }
        // a share with a MIME type, as every content: share has, finds the screen too
        Intent typed = new Intent("com.tencent.intent.QQ_FORWARD").setDataAndType(Uri.parse("content://media/external/images/1"), "image/png");
        assertEquals(ForwardRecentActivity.class.getName(), pm.resolveActivity(typed, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    /** A location shared with its geo uri: the screen opens and hands the picked chat back. */
    @Test
    public void sharedLocationGoesToThePickedRecentChat() throws Exception {
        Intent result = pickRecent(new Intent().setData(Uri.parse("geo:39.9,116.4")).putExtra("forward_type", -2)
                .putExtra("forward_location_string", "the park"));
        assertEquals("10002", result.getStringExtra("uin"));
    }

    @Test
    public void forwardsTextToAFriendPickedInTheSelection() throws Exception {
        login("10001");
        Intent i = new Intent().putExtra("forward_type", -1).putExtra("forward_text", "hi Carol");
        ForwardRecentActivity fwd = Robolectric.buildActivity(ForwardRecentActivity.class, i).setup().get();
        pickFriend(fwd, "10003");
        sendAndReceive(shadowOf(fwd).getResultIntent(), "10003", "hi Carol");
    }

    /** Friends on the forward screen, the friend uin in the selection's friend list, OK: the selection hands its result back and both close. */
    private ForwardSelectionActivity pickFriend(ForwardRecentActivity fwd, String uin) {
        fwd.findViewById(R.id.ivTitleBtnRightText).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(fwd).getNextStartedActivityForResult();
        ForwardSelectionActivity sel = Robolectric.buildActivity(ForwardSelectionActivity.class, pick.intent).setup().get();
        ExpandableListView list = sel.friendListView;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.expandGroup(g);
        View row;
        int p = -1;
        do row = list.getAdapter().getView(++p, null, list);
        while (!(row.getTag() instanceof QQServiceEntry.Tag) || !uin.equals(((QQServiceEntry.Tag) row.getTag()).uin));
        list.performItemClick(row, p, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(sel.isFinishing());
        shadowOf(fwd).receiveResult(pick.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertTrue(fwd.isFinishing());
        return sel;
    }

    @Test
    public void forwardsOfflineFileFromTheViewerToAPickedFriend() throws Exception {
        QQAppInterface alice = login("10001");
        // an offline file the server holds: one Alice sent to Carol
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        java.nio.file.Files.write(pdf.toPath(), new byte[1234]);
        FileManagerEntity sent = new FileManagerEntity();
        sent.fileName = pdf.getName();
        sent.fileSize = pdf.length();
        sent.strFilePath = pdf.getPath();
        sent.cloudType = FMConstants.CLOUD_TYPE_LOCAL;
        alice.getFileManagerDataCenter().insertEntity(sent);
        alice.getFileManagerEngine().forwardFile(sent.nSessionId, 1, "10003", 0, FMConstants.OPERATION_TYPE_SEND);
        await(() -> alice.getFileManagerDataCenter().getEntity(1, "10003", 0) != null
                && alice.getFileManagerDataCenter().getEntity(1, "10003", 0).status == FMConstants.FILE_STATUS_SUCCESS);
        FileManagerEntity e = new FileManagerEntity();
        e.fileName = "notes.pdf";
        e.fileSize = 1234;
        e.Uuid = alice.getFileManagerDataCenter().getEntity(1, "10003", 0).Uuid;
        e.cloudType = 1;
        alice.getFileManagerDataCenter().insertEntity(e);
        // as CloudFileBrowserActivity.onItemClick and openFileViewer put it
        ForwardFileInfo info = new ForwardFileInfo();
        info.setCloudType(1);
        info.setFileSize(e.fileSize);
        info.setSessionId(e.nSessionId);
        info.setSourceType(10002);
        info.setFileName(e.fileName);
        info.setFileId(e.Uuid);
        android.os.Bundle b = new android.os.Bundle();
        b.putParcelable("fileinfo", info);
        FileViewerActivity viewer = Robolectric.buildActivity(FileViewerActivity.class,
                new Intent().putExtra("bundle", b).putExtra("removemementity", true)).setup().get();
        viewer.findViewById(R.id.ivTitleBtnRightImage).performClick();
        ArrayList<View> forward = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(forward,
                viewer.getResources().getStringArray(2131230742)[2], View.FIND_VIEWS_WITH_TEXT);
        forward.get(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(FMConstants.REQUEST_FORWARD, pick.requestCode);
        ForwardFileSelectionActivity sel = Robolectric.buildActivity(ForwardFileSelectionActivity.class, pick.intent).setup().get();
        await(() -> sel.friendListView.getExpandableListAdapter() != null);
        ExpandableListView list = sel.friendListView;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.expandGroup(g);
        View row;
        int p = -1;
        do row = list.getAdapter().getView(++p, null, list);
        while (!(row.getTag() instanceof QQServiceEntry.Tag) || !"10002".equals(((QQServiceEntry.Tag) row.getTag()).uin));
        list.performItemClick(row, p, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
        assertTrue(viewer.isFinishing());
        Robolectric.buildActivity(ChatActivity.class, shadowOf(viewer).getNextStartedActivity()).setup();
        MessageRecord r = find(alice, "10002", "notes.pdf");
        assertEquals(-2005, r.msgtype);
        await(() -> { FileManagerEntity f = alice.getFileManagerDataCenter().getEntity(r.uniseq, "10002", 0);
            return f != null && f.status == FMConstants.FILE_STATUS_SUCCESS && f.nOpType == FMConstants.OPERATION_TYPE_OF2OF; });
    }
}
