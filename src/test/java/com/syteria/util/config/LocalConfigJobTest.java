package com.syteria.util.config;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feeds' settings: an account's own file apart from the others and the global one; lists of paths kept in one value. */
@RunWith(RobolectricTestRunner.class)
public class LocalConfigJobTest {
    @Test
    public void accountSettingsApartAndPathListsKept() {
        LocalConfig.putString4Uin("draft", "mine", 10001L);
        LocalConfig.putString("draft", "global");
        assertEquals("mine", LocalConfig.getString4Uin("draft", "", 10001L));
        assertEquals("", LocalConfig.getString4Uin("draft", "", 10002L));
        // uin 0 has no file of its own: it shares the global one
        assertEquals("global", LocalConfig.getString4Uin("draft", "", 0L));

        LocalConfig.setShuoShuoSelectedImages(Arrays.asList("/a.jpg", "", "/b.jpg"), 10001L);
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), LocalConfig.getShuoShuoSelectedImages(10001L));
        LocalConfig.setShuoShuoSelectedImages(null, 10001L);
        assertEquals(0, LocalConfig.getShuoShuoSelectedImages(10001L).size());
    }
}
