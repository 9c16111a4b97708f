package com.tencent.mobileqq.unitesearch;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.junit.Assert.assertEquals;

import com.tencent.mobileqq.unitesearch.searchengine.ContactSearchEngine;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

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
        LocalServer.get().load(new ByteArrayInputStream("friend 18001 18003\ntroop 318001 18001 Stargazers\n".getBytes()));
        QQAppInterface app = login("18001");
        await(() -> !((com.tencent.mobileqq.app.TroopManager) app.getManager(44)).getAllTroops().isEmpty());
        ContactSearchEngine engine = new ContactSearchEngine(app);
        assertEquals(List.of("18003"), search(engine, "gra"));
        assertEquals(List.of("18003"), search(engine, "GRACE"));
        assertEquals(List.of(), search(engine, "gracey"));
        assertEquals(List.of("318001"), search(engine, "gazer"));
    }
}
