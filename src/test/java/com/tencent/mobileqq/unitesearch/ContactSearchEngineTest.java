package com.tencent.mobileqq.unitesearch;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;

import com.tencent.mobileqq.unitesearch.searchengine.ContactSearchEngine;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contact search that voice or text search runs: friends by name and troops by name, a longer keyword narrowing the last result. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchEngineTest {
    static List<String> search(ContactSearchEngine engine, String keyword) throws Exception {
        AtomicReference<List<IContactSearchModel>> found = new AtomicReference<>();
        engine.search(keyword, found::set);
        await(() -> found.get() != null);
        List<String> uins = new ArrayList<>();
        for (IContactSearchModel m : found.get()) uins.add(m.getUin());
        return uins;
    }

    @Test
    public void keywordsFindFriendsAndTroopsInsideTheirNames() throws Exception {
        QQAppInterface app = login("10001");
        await(() -> !((com.tencent.mobileqq.app.TroopManager) app.getManager(44)).getAllTroops().isEmpty());
        ContactSearchEngine engine = new ContactSearchEngine(app);
        assertEquals(List.of("10002"), search(engine, "bo"));
        assertEquals(List.of("10002"), search(engine, "BOB"));
        assertEquals(List.of(), search(engine, "bobby"));
        assertEquals(List.of("300001"), search(engine, "fans"));
    }
}
