package com.tencent.qqlite.app;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import com.tencent.mobileqq.voice.PttHandler;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.utils.DBUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
