package com.tencent.qqlite.app;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import android.content.Intent;

import com.tencent.mobileqq.voice.PttHandler;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.utils.DBUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Faults of the core runtime found from the launcher (issue 25 and the messaging core). */
@RunWith(RobolectricTestRunner.class)
public class CoreFaultsJobTest {
    @Test
    public void signInRunsTheStartStepsToTheLast() throws Exception {
        QQAppInterface app = login("10003");
        await(() -> app.initHandler.getStep() == QQInitHandler.STEP_FIN);
    }

    @Test
    public void troopMessageSettingIsKeptByTheServer() throws Exception {
        QQAppInterface app = login("10002");
        app.addTroopFilterItem("300001", 3);
        await(() -> DBUtils.getDBUtils().getTroopFilterNum("300001", "10002", app.getApp()) == 3);
    }

    @Test
    public void voiceSentToTwoFriendsReachesBoth() throws Exception {
        QQAppInterface alice = login("10001");
        File voice = new File(alice.getApp().getFilesDir(), "rec_" + System.nanoTime() + ".amr");
        int size = 100 + (int) (System.nanoTime() % 900);
        Files.write(voice.toPath(), new byte[size]);
        PttHandler ptt = (PttHandler) alice.getBusinessHandler(PttHandler.PTT_HANDLER);
        ptt.sendVoice("10002", voice.getPath(), 0, 1);
        ptt.sendVoice("10003", voice.getPath(), 0, 2);
        Thread.sleep(1000);
        for (String friend : new String[] { "10002", "10003" }) {
            QQAppInterface app = login(friend);
            await(() -> {
                for (Object o : app.getMsgProxy().getMessageList("10001", 0)) {
                    if (((MessageRecord) o).msgtype == -2002 && ((MessageRecord) o).msg.contains("|" + size + "|")) return true;
                }
                return false;
            });
        }
    }

    private static boolean hasPicture(QQAppInterface app, String sender) {
        for (Object o : app.getMsgProxy().getMessageList("400001", 3000)) {
            MessageRecord r = (MessageRecord) o;
            if (r.msgtype == -2000 && sender.equals(r.senderuin) && r.shmsgseq > 0) return true;
        }
        return false;
    }

    @Test
    public void discussionPictureReachesAnotherMember() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lunch.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Files.write(file.toPath(), png.toByteArray());
        QQAppInterface alice = login("10001");
        await(() -> alice.getSecretKey() != null);
        Intent room = new Intent().putExtra("uin", "400001").putExtra("uintype", 3000);
        Robolectric.buildActivity(ChatActivity.class, room).setup().get().sendPictures(Collections.singletonList(file.getPath()));
        // the discussion's messages come back to the sender too
        await(() -> hasPicture(alice, "10001"));
        // the chat screen stays open while the phone signs in to another member
        QQAppInterface carol = login("10003");
        await(() -> hasPicture(carol, "10001"));
    }

    @Test
    public void strangerTextReachesItsReceiverAtSignIn() throws Exception {
        QQAppInterface bob = login("10002");
        bob.getMsgHandler().saveAndSendMessage("10009", "hi stranger", (byte) 0, null, 77);
        ShadowLooper.idleMainLooper(); // the send runs on the main looper
        Thread.sleep(1000);
        QQAppInterface dave = login("10009");
        await(() -> {
            for (Object o : dave.getMsgProxy().getMessageList("10002", 1001)) {
                if ("hi stranger".equals(((MessageRecord) o).msg)) return true;
            }
            return false;
        });
    }
}
