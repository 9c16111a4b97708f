package com.tencent.image;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Files on disk by key, the least recently used removed beyond maxSize bytes. A journal records
 * each edit (DIRTY key lengths), commit (CLEAN key lengths), removal (REMOVE key) and read
 * (READ key), so that the cache comes back after a restart; it is rewritten when the redundant
 * lines outnumber the entries. An entry that is being edited makes other editors wait.
 */
public final class DiskLruCache implements Closeable {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION_1 = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    final File directory;
    final int valueCount;
    private final File journalFile;
    private final File journalFileTmp;
    private final long maxSize;
    private long size;
    Writer journal;
    int redundantOpCount;
    private long nextSequenceNumber;
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Callable<Object> cleanupCallable = new JournalRebuildTask(this);

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
    }

    /** Opens the cache in the directory, reading its journal, or starts an empty one. */
    public static DiskLruCache open(File directory, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journal = new JournalWriter(new FileWriter(cache.journalFile, true), 8192);
                return cache;
            } catch (IOException e) {
                cache.delete();
                cache = new DiskLruCache(directory, valueCount, maxSize);
            }
        }
        directory.mkdirs();
        cache.rebuildJournalFile();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(journalFile), 8192);
        try {
            if (!MAGIC.equals(reader.readLine()) || !VERSION_1.equals(reader.readLine())
                    || !Integer.toString(valueCount).equals(reader.readLine()) || !"".equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
            }
        } finally {
            reader.close();
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(this, key);
            lruEntries.put(key, entry);
        }
        String[] lengths = new String[parts.length - 2];
        System.arraycopy(parts, 2, lengths, 0, lengths.length);
        if (parts[0].equals(CLEAN)) {
            entry.readable = true;
            entry.currentEditor = null;
            entry.setLengths(lengths, false);
        } else if (parts[0].equals(DIRTY)) {
            entry.currentEditor = new Editor(this, entry);
            if (lengths.length > 0) {
                entry.setLengths(lengths, true);
            }
        } else if (!parts[0].equals(READ) || parts.length != 2) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /** Counts the size of the clean entries and drops the ones left dirty by a crash. */
    private void processJournal() {
        journalFileTmp.delete();
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                i.remove();
            }
        }
    }

    /** Writes a journal without redundant lines and puts it in place of the current one. */
    synchronized void rebuildJournalFile() throws IOException {
        if (journal != null) {
            journal.close();
        }
        directory.mkdirs();
        Writer writer = new JournalWriter(new FileWriter(journalFileTmp), 8192);
        try {
            writer.write(MAGIC + "\n" + VERSION_1 + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + entry.getLengthsString(true) + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengthsString(false) + '\n');
                }
            }
        } finally {
            writer.close();
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("cannot rename " + journalFileTmp);
        }
        journal = new JournalWriter(new FileWriter(journalFile, true), 8192);
    }

    /** The committed file of the key, or null; counts as a use of the entry. */
    public synchronized File getFile(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        File file = entry.getCleanFile(0);
        if (!file.exists()) {
            remove(key);
            return null;
        }
        redundantOpCount++;
        journal.append(READ + ' ' + key + '\n');
        journal.flush();
        if (journalRebuildRequired()) {
            executor.submit(cleanupCallable);
        }
        return file;
    }

    /** Whether the key has a committed file, without counting it as a use. */
    public synchronized boolean contains(String key) {
        Entry entry = lruEntries.get(key);
        return entry != null && entry.readable && entry.getCleanFile(0).exists();
    }

    /**
     * Starts an edit of the key, waiting while another editor holds it. The new bytes go to
     * editor.entry.getDirtyFile(i); Editor.commit ends the edit. Null when interrupted.
     */
    public Editor edit(String key) throws IOException {
        Entry entry;
        synchronized (this) {
            checkNotClosed();
            entry = lruEntries.get(key);
            if (entry == null) {
                entry = new Entry(this, key);
                lruEntries.put(key, entry);
            }
        }
        Editor editor;
        synchronized (entry) {
            while (entry.currentEditor != null) {
                try {
                    entry.wait();
                } catch (InterruptedException e) {
                    return null;
                }
            }
            editor = new Editor(this, entry);
            entry.currentEditor = editor;
        }
        synchronized (this) {
            if (!lruEntries.containsKey(key)) {
                lruEntries.put(key, entry);
            }
            journal.write(DIRTY + ' ' + key + entry.getLengthsString(true) + '\n');
            journal.flush();
        }
        return editor;
    }

    /**
     * Ends the edit: on success the dirty files become the entry's clean files; otherwise, or when
     * remove is set, they are deleted, and an entry that was never committed goes away.
     */
    synchronized void completeEdit(Editor editor, boolean remove, boolean success) {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        if (success && !remove) {
            for (int i = 0; i < valueCount; i++) {
                if (!entry.getDirtyFile(i).exists()) {
                    success = false;
                    break;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success && !remove) {
                File clean = entry.getCleanFile(i);
                clean.delete();
                dirty.renameTo(clean);
                long newLength = clean.length();
                size += newLength - entry.lengths[i];
                entry.lengths[i] = newLength;
                entry.dirtyLengths[i] = 0;
            } else {
                entry.dirtyLengths[i] = dirty.length();
                dirty.delete();
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        try {
            if (success && !remove) {
                entry.readable = true;
                entry.sequenceNumber = nextSequenceNumber++;
                journal.write(CLEAN + ' ' + entry.key + entry.getLengthsString(false) + '\n');
            } else if (!entry.readable || remove) {
                lruEntries.remove(entry.key);
                journal.write(REMOVE + ' ' + entry.key + '\n');
            }
            journal.flush();
        } catch (IOException e) {
            android.util.Log.e("URLDrawable_", "journal write failed", e);
        }
        if (size > maxSize || journalRebuildRequired()) {
            executor.submit(cleanupCallable);
        }
    }

    /** True when the redundant lines are at least 2000 and outnumber the entries. */
    boolean journalRebuildRequired() {
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && redundantOpCount >= lruEntries.size();
    }

    /** Drops the entry of the key and its files, unless it is being edited. */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journal.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        if (journalRebuildRequired()) {
            executor.submit(cleanupCallable);
        }
        return true;
    }

    /** Removes the least recently used entries until the size fits maxSize. */
    synchronized void trimToSize() throws IOException {
        while (size > maxSize) {
            String eldest = null;
            for (Map.Entry<String, Entry> e : lruEntries.entrySet()) {
                if (e.getValue().currentEditor == null) {
                    eldest = e.getKey();
                    break;
                }
            }
            if (eldest == null) {
                return;
            }
            remove(eldest);
        }
    }

    public synchronized long size() {
        return size;
    }

    public File getDirectory() {
        return directory;
    }

    private void checkNotClosed() {
        if (journal == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (journal == null) {
            return;
        }
        for (Entry entry : new ArrayList<Entry>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                completeEdit(entry.currentEditor, false, false);
            }
        }
        trimToSize();
        journal.close();
        journal = null;
    }

    /** Closes the cache and deletes its directory with everything in it. */
    public void delete() throws IOException {
        close();
        deleteContents(directory);
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteContents(f);
                }
                f.delete();
            }
        }
    }
}
