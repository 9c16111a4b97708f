package com.tencent.qqlite.app;

/** The open helper of one account database, handing out the app's SQLiteDatabase on it. */
public class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase readable;
    private SQLiteDatabase writable;

    public SQLiteOpenHelper(android.database.sqlite.SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
        if (writable == null || writable.getSQLiteDatabase() != db) {
            writable = new SQLiteDatabase(db);
        }
        return writable;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        android.database.sqlite.SQLiteDatabase db = helper.getReadableDatabase();
        if (readable == null || readable.getSQLiteDatabase() != db) {
            readable = new SQLiteDatabase(db);
        }
        return readable;
    }

    public synchronized void close() {
        helper.close();
        readable = null;
        writable = null;
    }
}
