package com.tencent.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The journal and size rules the URLDrawable disk cache rests on. */
@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static void put(DiskLruCache cache, String key, String value) throws Exception {
    Editor e = cache.edit(key);
    Files.write(e.entry.getDirtyFile(0).toPath(), value.getBytes(StandardCharsets.UTF_8));
    e.commit(true);
  }

  private static String get(DiskLruCache cache, String key) throws Exception {
    File f = cache.getFile(key);
    return f == null ? null : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void reopeningReplaysTheJournalAndDropsEditsLeftUnfinished() throws Exception {
    File dir = tmp.getRoot();
    DiskLruCache cache = DiskLruCache.open(dir, 1, 100);
    put(cache, "a", "abc");
    put(cache, "b", "de");
    put(cache, "gone", "xyz");
    cache.remove("gone");
    Editor crashed = cache.edit("c");
    File dirty = crashed.entry.getDirtyFile(0);
    Files.write(dirty.toPath(), new byte[] {1});
    // no close: the process dies with "c" being written
    DiskLruCache reopened = DiskLruCache.open(dir, 1, 100);
    assertEquals("abc", get(reopened, "a"));
    assertEquals("de", get(reopened, "b"));
    assertFalse(reopened.contains("gone"));
    assertFalse(reopened.contains("c"));
    assertFalse(dirty.exists());
    assertEquals(5, reopened.size());
  }

  @Test
  public void trimmingDropsTheLeastRecentlyUsedEntries() throws Exception {
    File dir = tmp.getRoot();
    DiskLruCache cache = DiskLruCache.open(dir, 1, 10);
    put(cache, "a", "1111");
    put(cache, "b", "2222");
    get(cache, "a");
    put(cache, "c", "3333");
    cache.close();
    DiskLruCache reopened = DiskLruCache.open(dir, 1, 10);
    assertTrue(reopened.contains("a"));
    assertFalse(reopened.contains("b"));
    assertTrue(reopened.contains("c"));
    assertEquals(8, reopened.size());
  }

  @Test
  public void failedEditsKeepTheOldValueAndABadJournalStartsOver() throws Exception {
    File dir = tmp.getRoot();
    DiskLruCache cache = DiskLruCache.open(dir, 1, 100);
    put(cache, "a", "old");
    Editor e = cache.edit("a");
    Files.write(e.entry.getDirtyFile(0).toPath(), "new".getBytes(StandardCharsets.UTF_8));
    e.commit(false);
    assertEquals("old", get(cache, "a"));
    cache.edit("n").commit(true); // nothing written: no entry
    assertFalse(cache.contains("n"));
    assertEquals(3, cache.size());
    cache.close();
    Files.write(new File(dir, "journal").toPath(), "garbage\n".getBytes(StandardCharsets.UTF_8));
    DiskLruCache fresh = DiskLruCache.open(dir, 1, 100);
    assertNull(get(fresh, "a"));
    assertEquals(0, fresh.size());
    put(fresh, "a", "again");
    assertEquals("again", get(fresh, "a"));
  }

  @Test
  public void manyReadsCompactTheJournal() throws Exception {
    File dir = tmp.getRoot();
    File journal = new File(dir, "journal");
    DiskLruCache cache = DiskLruCache.open(dir, 1, 100);
    put(cache, "a", "abc");
    for (int i = 0; i < 2000; i++) {
      get(cache, "a");
    }
    for (int i = 0; i < 200 && Files.readAllLines(journal.toPath()).size() > 10; i++) {
      Thread.sleep(10);
    }
    assertTrue(Files.readAllLines(journal.toPath()).size() <= 10);
    assertEquals("abc", get(DiskLruCache.open(dir, 1, 100), "a"));
  }
}
