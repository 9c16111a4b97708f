package com.tencent.qqlite.app;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertTrue;

import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.Entity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account start with the accounts of the server stand-in (localserver data.txt). */
@RunWith(RobolectricTestRunner.class)
public class MessagingCoreTest {
    private static <T extends Entity> List<T> rows(QQAppInterface app, Class<T> c) {
        return app.getEntityManagerFactory().createEntityManager().queryAll(c);
    }

    @Test
    public void loginRunsTheStartStepsAndFillsFriendsAndTroops() throws Exception {
        QQAppInterface app = login("10001");
        await(() -> rows(app, Friends.class).size() >= 2 && !rows(app, TroopInfo.class).isEmpty());
        StringBuilder uins = new StringBuilder();
        for (Friends f : rows(app, Friends.class)) uins.append(f.uin).append(' ');
        assertTrue(uins.toString(), uins.indexOf("10002") >= 0 && uins.indexOf("10003") >= 0);
        assertTrue("300001".equals(rows(app, TroopInfo.class).get(0).troopuin));
        await(() -> app.initHandler.getStep() == QQInitHandler.STEP_FIN); // the start steps run to the last
    }
}
