package com.syteria.component.cache.database;

import NS_MOBILE_FEEDS.single_feed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.taf.jce.JceInputStream;
import com.syteria.lib.wrapper.db.IDBManagerWrapper;
import com.syteria.lib.wrapper.db.IDBManagerWrapper$OnCloseListener;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of an account's feed cache: the feeds (BusinessFeedData) in their order, each with its
 * key, its owner's uin and list type, stored as the server's feed.
 */
public class DbCacheManager implements IDBManagerWrapper {
    public static final String COLUMN_KEY = "key", COLUMN_UIN = "uin";
    private final SQLiteDatabase db;
    private final String table;
    private IDBManagerWrapper$OnCloseListener closeListener;
    private boolean closed;

    DbCacheManager(SQLiteDatabase db, String table) {
        this.db = db;
        this.table = table;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                + " (seq INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, uin TEXT, type INTEGER, data BLOB)");
    }

    /** The first feed that the selection finds (null selection: the first of all), in orderBy's order or the stored one. */
    public synchronized BusinessFeedData queryFirst(String selection, String orderBy, String[] selectionArgs) {
        List<BusinessFeedData> list = query(selection, selectionArgs, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<BusinessFeedData> queryAll() {
        return query(null, null, null, null);
    }

    private List<BusinessFeedData> query(String selection, String[] args, String orderBy, String limit) {
        ArrayList<BusinessFeedData> list = new ArrayList<BusinessFeedData>();
        Cursor c = db.query(table, new String[] {"type", "data"}, selection, args, null, null, orderBy == null ? "seq" : orderBy, limit);
        try {
            while (c.moveToNext()) {
                single_feed feed = new single_feed();
                feed.readFrom(new JceInputStream(c.getBlob(1)));
                list.add(BusinessFeedData.createFromFeed(feed, c.getInt(0)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The table holds feeds alone from now on. */
    public synchronized void saveAll(List<BusinessFeedData> feeds) {
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (BusinessFeedData f : feeds) {
                ContentValues v = new ContentValues();
                v.put(COLUMN_KEY, f.getFeedCommInfo().ugcKey);
                v.put(COLUMN_UIN, String.valueOf(f.getUser().uin));
                v.put("type", f.getFeedCommInfo().feedType);
                v.put("data", f.getFeed().toByteArray());
                db.insert(table, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized boolean isClosed() {
        return closed;
    }

    /** Leaves the table; the database stays open for the account's other tables. */
    @Override
    public void close() {
        IDBManagerWrapper$OnCloseListener l;
        synchronized (this) {
            closed = true;
            l = closeListener;
        }
        if (l != null) {
            l.onClosed(this);
        }
    }

    @Override
    public synchronized void setOnCloseListener(IDBManagerWrapper$OnCloseListener listener) {
        closeListener = listener;
    }
}
