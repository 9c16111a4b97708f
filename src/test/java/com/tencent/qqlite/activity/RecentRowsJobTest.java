package com.tencent.qqlite.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.shortvideo.ShortVideoBusiManager;
import com.tencent.mobileqq.shortvideo.ShortVideoReq;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.ServerLogin;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The conversation tab's rows: a file's name (the troop assistant's row is in ChatOptionJobTest). */
@RunWith(RobolectricTestRunner.class)
public class RecentRowsJobTest {
    @After
    public void finishScreens() {
        ServerLogin.finishScreens();
    }

    @Test
    public void aReceivedFileShowsByItsName() throws Exception {
        QQAppInterface alice = login("10001");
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
        login("10002");
        Conversation conv = (Conversation) Robolectric.buildActivity(MainActivity.class).setup().get().getFrame(0);
        assertEquals(video.getName(), ((TextView) ShellJobsTest.row(conv, "10001").findViewById(R.id.recent_msg)).getText().toString());
    }
}
