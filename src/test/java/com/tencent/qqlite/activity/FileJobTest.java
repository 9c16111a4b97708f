package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.activity.FMCloudActivity;
import com.tencent.qqlite.filemanager.activity.FMLocalFileActivity;
import com.tencent.qqlite.filemanager.activity.FileViewerActivity;
import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FileCategoryEntity;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.data.ForwardFileInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** A file of the device picked in the file manager from a chat reaches the friend, who fetches it from the file viewer. */
@RunWith(RobolectricTestRunner.class)
public class FileJobTest {
    /** The newest file message of the chat (other tests may have left older ones). */
    private static MessageRecord fileMessage(QQAppInterface app, String uin) {
        MessageRecord last = null;
        for (Object o : app.getMsgProxy().getMessageList(uin, 0)) {
            if (((MessageRecord) o).msgtype == -2005) last = (MessageRecord) o;
        }
        return last;
    }

    /** The row of the list whose view the adapter made with the text. */
    private static int row(android.widget.ListView list, String text) {
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            View v = list.getAdapter().getView(p, null, list);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return p;
        }
        throw new AssertionError("no row " + text);
    }

    /** How many rows of the file manager's recent files name the file. */
    private static int listed(FMActivity fm, String name) {
        int n = 0;
        for (int p = 0; p < fm.adapter.getCount(); p++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            fm.adapter.getView(p, null, fm.listView).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            n += found.isEmpty() ? 0 : 1;
        }
        return n;
    }

    /** The chat's file button opens the file manager, whose first page lists the recent files. */
    private static FMActivity recentFiles(ChatActivity chat) {
        chat.findViewById(R.id.chat_file).performClick();
        return Robolectric.buildActivity(FMActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void pickedFileIsSentAndTheFriendFetchesIt() throws Exception {
        QQAppInterface alice = login("10001");
        File file = new File(AppConstants.SDCARD_FILE_SAVE_PATH, "report.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        File budget = new File(AppConstants.SDCARD_FILE_SAVE_PATH, "budget-" + System.nanoTime() + ".txt");
        Files.write(budget.toPath(), "rent and food".getBytes(StandardCharsets.UTF_8));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10002")).setup().get();
        chat.findViewById(R.id.chat_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        FMActivity fm = Robolectric.buildActivity(FMActivity.class, pick.intent).setup().get();
        fm.findViewById(2131296981).performClick();
        ShadowActivity.IntentForResult toLocal = shadowOf(fm).getNextStartedActivityForResult();
        FMLocalFileActivity local = Robolectric.buildActivity(FMLocalFileActivity.class, toLocal.intent).setup().get();
        android.widget.ListView categories = (android.widget.ListView) local.findViewById(R.id.sns_list);
        View received = categories.getAdapter().getView(row(categories, local.getString(FileCategoryEntity.getCategoryName(6))), null, categories);
        received.findViewById(R.id.listItemStructure).performClick();
        ShadowActivity.IntentForResult toFolder = shadowOf(local).getNextStartedActivityForResult();
        LocalFileBrowserActivity folder = Robolectric.buildActivity(LocalFileBrowserActivity.class, toFolder.intent).setup().get();
        await(() -> folder.fileList.contains(new FileInfo(file.getPath())) && folder.fileList.contains(new FileInfo(budget.getPath())));
        View send = folder.findViewById(R.id.send_bottom_btn);
        assertFalse("nothing picked yet", send.isEnabled());
        int b = folder.fileListView.getHeaderViewsCount() + folder.fileList.indexOf(new FileInfo(budget.getPath()));
        folder.fileListView.performItemClick(null, b, b);
        int p = folder.fileListView.getHeaderViewsCount() + folder.fileList.indexOf(new FileInfo(file.getPath()));
        folder.fileListView.performItemClick(null, p, p);
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        // each screen under it closes with the send, up to the chat that opened the file manager
        shadowOf(local).receiveResult(toFolder.intent, Activity.RESULT_OK, null);
        assertTrue(local.isFinishing());
        shadowOf(fm).receiveResult(toLocal.intent, shadowOf(local).getResultCode(), null);
        assertTrue(fm.isFinishing());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(fm).getResultCode(), null);

        MessageRecord sent = fileMessage(alice, "10002");
        assertEquals("a file row in the sender's chat too", 2, chat.adapter.getItemViewType(chat.listView.getCount() - 1));
        await(() -> { FileManagerEntity e = alice.getFileManagerDataCenter().getEntity(sent.uniseq, "10002", 0);
            return e != null && e.status == FMConstants.FILE_STATUS_SUCCESS && e.nOpType == FMConstants.OPERATION_TYPE_SEND; });
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        // the recent files list each sent file once
        FMActivity sentFiles = recentFiles(chat);
        assertEquals(1, listed(sentFiles, file.getName()));
        assertEquals(1, listed(sentFiles, budget.getName()));

        QQAppInterface bob = login("10002");
        await(() -> fileMessage(bob, "10001") != null);
        file.delete();
        budget.delete();
        ChatActivity bobChat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10001")).setup().get();
        int last = row(bobChat.listView, file.getName());
        assertEquals("a file row", 2, bobChat.adapter.getItemViewType(last));
        View bubble = bobChat.adapter.getView(last, null, bobChat.listView).findViewById(R.id.bubble);
        bubble.performClick();
        FileViewerActivity viewer = Robolectric.buildActivity(FileViewerActivity.class, shadowOf(bobChat).getNextStartedActivity()).setup().get();
        viewer.findViewById(R.id.doc_status_text).performClick();
        await(() -> file.length() == "quarterly numbers".length());
        assertEquals("quarterly numbers", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // the other file too; each is fetched into its message's file, which opens it now, and listed once
        bobChat.adapter.getView(row(bobChat.listView, budget.getName()), null, bobChat.listView).findViewById(R.id.bubble).performClick();
        Robolectric.buildActivity(FileViewerActivity.class, shadowOf(bobChat).getNextStartedActivity()).setup().get()
                .findViewById(R.id.doc_status_text).performClick();
        await(() -> budget.length() == "rent and food".length());
        bubble.performClick();
        FileViewerActivity again = Robolectric.buildActivity(FileViewerActivity.class, shadowOf(bobChat).getNextStartedActivity()).setup().get();
        assertEquals(again.getString(2131492995), ((android.widget.TextView) again.findViewById(R.id.file_status_text)).getText().toString());
        FMActivity fetched = recentFiles(bobChat);
        assertEquals(1, listed(fetched, file.getName()));
        assertEquals(1, listed(fetched, budget.getName()));
        // signed out and in again, Bob takes no offer twice
        bob.logout(mqq.app.Constants.LogoutReason.user);
        QQAppInterface bobAgain = login("10002");
        Thread.sleep(1000);
        int n = 0;
        for (Object o : bobAgain.getMsgProxy().getMessageList("10001", 0)) n += String.valueOf(((MessageRecord) o).msg).contains(file.getName()) ? 1 : 0;
        assertEquals(1, n);
        assertEquals(1, listed(recentFiles(Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", "10001")).setup().get()), file.getName()));
    }

    @Test
    public void sentOfflineFileIsListedAtTheServerAndOpensInTheViewer() throws Exception {
        QQAppInterface alice = login("10001");
        File file = new File(AppConstants.SDCARD_FILE_SAVE_PATH, "plan-" + System.nanoTime() + ".txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "step one".getBytes(StandardCharsets.UTF_8));
        // as the chat sends a file picked in the file manager
        FileManagerEntity local = new FileManagerEntity();
        local.fileName = file.getName();
        local.fileSize = file.length();
        local.strFilePath = file.getPath();
        local.cloudType = FMConstants.CLOUD_TYPE_LOCAL;
        alice.getFileManagerDataCenter().insertEntity(local);
        alice.getFileManagerEngine().forwardFile(local.nSessionId, 1, "10002", 0, FMConstants.OPERATION_TYPE_SEND);
        await(() -> { for (FileManagerEntity e : alice.getFileManagerDataCenter().getRecentFiles())
                if (e.fileName.equals(file.getName()) && e.status == FMConstants.FILE_STATUS_SUCCESS) return true;
            return false; });

        FMActivity fm = Robolectric.buildActivity(FMActivity.class, new Intent()).setup().get();
        fm.findViewById(2131296972).performClick();
        FMCloudActivity cloud = Robolectric.buildActivity(FMCloudActivity.class, shadowOf(fm).getNextStartedActivityForResult().intent).setup().get();
        android.widget.ListView categories = (android.widget.ListView) cloud.findViewById(R.id.sns_list);
        View offline = categories.getAdapter().getView(row(categories, cloud.getString(FileCategoryEntity.getCategoryName(9))), null, categories);
        offline.findViewById(R.id.listItemStructure).performClick();
        CloudFileBrowserActivity list = Robolectric.buildActivity(CloudFileBrowserActivity.class,
                shadowOf(cloud).getNextStartedActivityForResult().intent).setup().get();
        await(() -> list.offlineFiles.size() > 0);
        int p = 0;
        while (!file.getName().equals(((com.tencent.qqlite.filemanager.data.FMConstants$OfflineFileInfo) list.offlineFiles.get(p)).fileName)) p++;
        list.adapter.getView(p, null, list.listView).findViewById(R.id.file_item).performClick();
        Intent viewer = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(FileViewerActivity.class.getName(), viewer.getComponent().getClassName());
        ForwardFileInfo info = viewer.getBundleExtra("bundle").getParcelable("fileinfo");
        assertEquals(file.getName(), info.getFileName());
        assertEquals(file.length(), info.getFileSize());
    }
}
