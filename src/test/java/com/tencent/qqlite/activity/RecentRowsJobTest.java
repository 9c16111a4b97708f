package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.shortvideo.ShortVideoBusiManager;
import com.tencent.mobileqq.shortvideo.ShortVideoReq;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.ServerLogin;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.qqlite.model.FriendManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import localserver.LocalServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The conversation tab's rows: the troop assistant's, a text's faces and a file's name. */
@RunWith(RobolectricTestRunner.class)
public class RecentRowsJobTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    /** The troop's message setting, chosen in its chat's settings. */
    private static void troopSetting(String troop, int setting) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("uin", troop).putExtra("uintype", 1)).setup().get();
        chat.openOptions();
        ChatOptionActivity opt = Robolectric.buildActivity(ChatOptionActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        opt.findViewById(R.id.group_msg_settings).performClick();
        ArrayList<View> found = new ArrayList<>();
        opt.actionSheet.getWindow().getDecorView().findViewsWithText(found, opt.getString(setting), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void rowsShowTheAssistantsTroopFacesAndFileNames() throws Exception {
        LocalServer.get().load(new ByteArrayInputStream("troop 300901 10001 Quiet three\nmember 300901 10002\n".getBytes()));
        org.robolectric.android.controller.ActivityController<MainActivity> main = ShellJobsTest.signIn("10002");
        troopSetting("300901", R.string.c2c_chat_msg_filter_receive);
        QQAppInterface bob = (QQAppInterface) mqq.app.MobileQQ.getMobileQQ().waitAppRuntime();
        await(() -> bob.getTroopFilterType("300901") == 2);
        main.get().onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        ((android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0).performClick(); // sign out
        Intent signIn = StartTest.next(RuntimeEnvironment.getApplication(), LoginActivity.class);
        main.pause().stop().destroy();
        QQAppInterface alice = login("10001");
        alice.getMsgHandler().sendTroopText("300901", "hi \u0014\u0002 and \u0014\n", com.tencent.qqlite.service.message.MessageCache.getMessageCorrectTime(), 0,
                false, (byte) 0, (byte) 0, (short) 0);
        File video = new File(AppConstants.SDCARD_FILE_SAVE_PATH, "VID_" + System.nanoTime() + ".mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), "nineteen bytes here".getBytes());
        ShortVideoReq req = ShortVideoBusiManager.createShortVideoReq(0, 0);
        req.setUploadInfo(ShortVideoBusiManager.createUploadInfo(0, new Intent().putExtra("uin", "10002")
                .putExtra("file_send_path", video.getPath()).putExtra("file_send_size", video.length()), req));
        ShortVideoBusiManager.launch(req, alice);
        long sent = alice.getMessageFacade().getLastMessage("10002", 0).uniseq;
        await(() -> { com.tencent.qqlite.filemanager.data.FileManagerEntity e = alice.getFileManagerDataCenter().getEntity(sent, "10002", 0);
            return e != null && e.status == com.tencent.qqlite.filemanager.data.FMConstants.FILE_STATUS_SUCCESS; });

        Conversation conv = (Conversation) ShellJobsTest.signInOn(Robolectric.buildActivity(LoginActivity.class, signIn), "10002").get().getFrame(0);
        await(() -> !conv.app.getMessageFacade().getMessageList("300901", 1).isEmpty());
        // the assistant's row: its title, and its troop's last text with its faces drawn, on one line
        View row = ShellJobsTest.row(conv, TroopAssistantManager.ASSISTANT_UIN);
        assertEquals(conv.getActivity().getString(R.string.troop_assistant_title), ((TextView) row.findViewById(R.id.recent_title)).getText().toString());
        TextView msg = (TextView) row.findViewById(R.id.recent_msg);
        assertEquals("Quiet three: hi \u0014\u0002 and \u0014\n", msg.getText().toString());
        assertEquals(2, ((Spanned) msg.getText()).getSpans(0, msg.length(), ImageSpan.class).length);
        msg.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        msg.layout(0, 0, 1000, msg.getMeasuredHeight());
        assertEquals(1, msg.getLineCount());
        // the video shows by its file's name
        assertEquals(video.getName(), ((TextView) ShellJobsTest.row(conv, "10001").findViewById(R.id.recent_msg)).getText().toString());
        // the troop's messages come with notice again: no troop is left in the assistant, whose row goes
        troopSetting("300901", R.string.c2c_chat_msg_filter_notify);
        QQAppInterface app = conv.app;
        await(() -> app.getTroopFilterType("300901") < 2);
        Conversation again = (Conversation) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(0);
        FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
        await(() -> fm.getRecentUser(TroopAssistantManager.ASSISTANT_UIN, TroopAssistantManager.ASSISTANT_TYPE) == null);
        ShellJobsTest.row(again, "10001");
        for (int i = 0; i < again.recentListAdapter.getCount(); i++) {
            assertEquals(false, TroopAssistantManager.ASSISTANT_UIN.equals(((com.tencent.qqlite.data.RecentUser) again.recentListAdapter.getItem(i)).uin));
        }
    }
}
