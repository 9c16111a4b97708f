package com.tencent.qqlite.app;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.Entity;

import java.security.MessageDigest;
import java.util.List;
import java.util.function.BooleanSupplier;

import mqq.app.MobileQQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The account start and the messages of the accounts of the server stand-in (localserver data.txt). */
@RunWith(RobolectricTestRunner.class)
public class MessagingCoreTest {
    private static <T extends Entity> List<T> rows(QQAppInterface app, Class<T> c) {
        return app.getEntityManagerFactory().createEntityManager().queryAll(c);
    }

    private static boolean hasMsg(QQAppInterface app, String uin, int type, String text) {
        for (Object o : app.getMsgProxy().getMessageList(uin, type)) {
            if (text.equals(((MessageRecord) o).msg)) return true;
        }
        return false;
    }

    @Test
    public void loginRunsTheStartStepsAndFillsFriendsAndTroops() throws Exception {
        QQAppInterface app = login("10001");
        await(() -> rows(app, Friends.class).size() >= 2 && !rows(app, TroopInfo.class).isEmpty());
        StringBuilder uins = new StringBuilder();
        for (Friends f : rows(app, Friends.class)) uins.append(f.uin).append(' ');
        assertTrue(uins.toString(), uins.indexOf("10002") >= 0 && uins.indexOf("10003") >= 0);
        assertTrue("300001".equals(rows(app, TroopInfo.class).get(0).troopuin));
    }

    @Test
    public void c2cTextIsPulledByThePeerIntoFacadeAndRecentList() throws Exception {
        QQAppInterface alice = login("10001");
        alice.getMsgHandler().sendBuddyText("10002", "hello bob", 7, 0);
        await(() -> hasMsg(alice, "10002", 0, "hello bob"));
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        QQAppInterface bob = login("10002");
        await(() -> hasMsg(bob, "10001", 0, "hello bob"));
        await(() -> "hello bob".equals(bob.getMessageFacade().getLastMessage("10001", 0).msg));
        assertNotNull(((FriendsManagerImp) bob.getManager(QQAppInterface.FRIEND_MANAGER)).getRecentUser("10001", 0));
    }

    @Test
    public void troopAndDiscussionTextsAreStoredAndSent() throws Exception {
        QQAppInterface app = login("10001");
        app.getMsgHandler().sendTroopText("300001", "hi troop", 11, 30000, false, (byte) 0, (byte) 0, (short) 0);
        app.getMsgHandler().sendDiscussionText("400001", "hi all", 12, false, (byte) 0, (byte) 0, (short) 0);
        await(() -> hasMsg(app, "300001", 1, "hi troop") && hasMsg(app, "400001", 3000, "hi all"));
    }
}
