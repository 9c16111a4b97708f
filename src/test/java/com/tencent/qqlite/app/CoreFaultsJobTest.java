package com.tencent.qqlite.app;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mobileqq.voice.PttHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.service.message.MessageFactoryReceiver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import MessageSvcPack.SvcResponsePullDisMsgSeq;
import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Faults of the core runtime found from the launcher (the start and the messaging core). */
@RunWith(RobolectricTestRunner.class)
public class CoreFaultsJobTest {
    @Test
    public void followedPublicAccountIsKeptAtSignIn() throws Exception {
        QQAppInterface app = login("10003");
        // the public account that the server's data has the account follow is kept
        await(() -> ((FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER)).getPublicAccount("2010001") != null);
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

    /** The newest seq of the discussion's messages, as the server tells another member's device. */
    private static long discussionSeq(QQAppInterface app) {
        ToServiceMsg ask = new ToServiceMsg("mobileqq.service", "10003", "MessageSvc.PullDisMsgSeq");
        ask.extraData.putStringArray("vConfUin", new String[] { "400001" });
        byte[] answer = LocalServer.get().handle(ask).getWupBuffer();
        return ((SvcResponsePullDisMsgSeq) app.decodeUniPacket(answer, "SvcResponsePullDisMsgSeq", new SvcResponsePullDisMsgSeq())).vConfNumInfo.get(0).uConfMsgSeq;
    }

    @Test
    public void discussionPictureReachesAnotherMember() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lunch.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Files.write(file.toPath(), png.toByteArray());
        QQAppInterface alice = login("10001");
        await(() -> alice.getSecretKey() != null);
        long before = discussionSeq(alice);
        Intent room = new Intent().putExtra("uin", "400001").putExtra("uintype", 3000);
        Robolectric.buildActivity(ChatActivity.class, room).setup().get().sendPictures(Collections.singletonList(file.getPath()));
        await(() -> discussionSeq(alice) > before);
        // the chat screen stays open while the phone signs in to another member
        QQAppInterface carol = login("10003");
        await(() -> {
            for (Object o : carol.getMsgProxy().getMessageList("400001", 3000)) {
                if (((MessageRecord) o).msgtype == -2000 && "10001".equals(((MessageRecord) o).senderuin)) return true;
            }
            return false;
        });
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
        Thread.sleep(500); // the page of stranger messages is taken without a fault
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileQQService")) {
            assertFalse(item.msg, item.msg.contains("MessageSvc.GetMsgV4"));
        }
    }

    /** The successes (6003) that the handler tells the account's message observers of. */
    private static List<Boolean> delivered(QQAppInterface app) {
        List<Boolean> delivered = new ArrayList<>();
        app.addObserver(new MessageObserver() {
            @Override
            protected void onStringPairResp(boolean isSuccess, String uin, String key) {
                delivered.add(isSuccess);
            }
        });
        return delivered;
    }

    @Test
    public void groupTempTextRefusedByTheServerIsNotReportedDelivered() throws Exception {
        QQAppInterface bob = login("10002");
        List<Boolean> delivered = delivered(bob);
        MessageHandler.isSendMsgPB = false; // the older protocol, whose texts the server answers with reply code 1
        try {
            bob.getMsgHandler().sendBuddyText("10002", "10001", "hi", 78, 0, false, (byte) 0, (byte) 1, (short) 1);
            await(() -> ShadowLog.getLogsForTag("MessageHandler").stream().anyMatch(item -> item.msg.contains("dim.actSendGrpTmpMsg")));
        } finally {
            MessageHandler.isSendMsgPB = true;
        }
        ShadowLooper.idleMainLooper();
        assertTrue(delivered.toString(), delivered.isEmpty());
    }

    @Test
    public void strangerTextWhoseReplyCannotBeReadIsNotReportedSent() throws Exception {
        QQAppInterface bob = login("10002");
        List<Boolean> delivered = delivered(bob);
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", "10002", "AccostSvc.ClientMsg");
        req.extraData.putLong("to", 10009);
        req.extraData.putLong("dbid", 5);
        FromServiceMsg resp = new FromServiceMsg("10002", "AccostSvc.ClientMsg");
        resp.setMsgSuccess();
        bob.getMsgHandler().onReceive(req, resp, null);
        ShadowLooper.idleMainLooper();
        assertTrue(delivered.toString(), delivered.isEmpty());
    }

    @Test
    public void fetchedOfflineFileIsStoredInItsChat() throws Exception {
        QQAppInterface bob = login("10002");
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", "10002", "TransService.ReqOffFilePack");
        req.extraData.putString("friendUin", "10001");
        MessageFactoryReceiver.OffLineFileInfo file = new MessageFactoryReceiver.OffLineFileInfo();
        file.type = 3;
        file.senderUin = 10001;
        file.fileName = "plan.txt";
        file.fileKey = "k1";
        file.fileSize = 12;
        file.time = MessageCache.getMessageCorrectTime();
        file.seq = 7;
        FromServiceMsg resp = new FromServiceMsg("10002", "TransService.ReqOffFilePack");
        resp.setMsgSuccess();
        bob.getMsgHandler().onReceive(req, resp, file);
        await(() -> {
            for (Object o : bob.getMsgProxy().getMessageList("10001", 0)) {
                if (((MessageRecord) o).msgtype == -2005 && ((MessageRecord) o).msg.contains("plan.txt")) return true;
            }
            return false;
        });
    }
}
